// Stand-in for net.minecraft.world.level.levelgen.structure.StructureStart, not the real class.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public class StructureStart {
    private final Structure structure;
    private final PiecesContainer pieces;
    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) { this.structure = structure; this.pieces = pieces; }
    public Structure getStructure() { return structure; }
    public boolean isValid() { return !pieces.isEmpty(); }
    public BoundingBox getBoundingBox() { return pieces.calculateBoundingBox(); }
}
