// Stand-in for net.minecraft.world.level.levelgen.structure.StructureStart, not the real class.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public class StructureStart {
    private final Structure structure;
    private final PiecesContainer pieces;
    /**
     * Chunk position and references are dropped, unlike the game.
     */
    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) { this.structure = structure; this.pieces = pieces; }
    public Structure getStructure() { return structure; }
    public boolean isValid() { return !pieces.isEmpty(); }
    public BoundingBox getBoundingBox() { return pieces.calculateBoundingBox(); }
    public void placeInChunk(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos) {
        for (StructurePiece piece : pieces.pieces()) if (piece.getBoundingBox().intersects(chunkBox.minX(), chunkBox.minZ(), chunkBox.maxX(), chunkBox.maxZ()))
            piece.postProcess(level, manager, generator, random, chunkBox, chunkPos, new BlockPos(chunkBox.minX(), chunkBox.minY(), chunkBox.minZ()));
    }
}
