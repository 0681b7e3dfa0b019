// Stand-in for net.minecraft.world.level.levelgen.structure.StructurePiece, not the real class.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected final StructurePieceType type;
    protected int genDepth;
    protected BoundingBox boundingBox;
    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) { this.type = type; this.genDepth = genDepth; this.boundingBox = boundingBox; }
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        // Reads only depth and box; the game also restores orientation from "O" and decodes "BB"
        // through the box codec.
        this(type, tag.getInt("GD"), box(tag.getIntArray("BB")));
    }
    private static BoundingBox box(int[] a) { return new BoundingBox(a[0], a[1], a[2], a[3], a[4], a[5]); }
    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);
    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos referencePos);
    public BoundingBox getBoundingBox() { return boundingBox; }
    public StructurePieceType getType() { return type; }
}
