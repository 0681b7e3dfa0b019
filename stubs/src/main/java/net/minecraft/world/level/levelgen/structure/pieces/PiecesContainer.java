// Stand-in for net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer, not the real class.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public boolean isEmpty() { return pieces.isEmpty(); }
    public BoundingBox calculateBoundingBox() {
        // With no pieces this throws NoSuchElementException, where the game throws
        // IllegalStateException.
        BoundingBox first = pieces.getFirst().getBoundingBox(), box = new BoundingBox(first.minX(), first.minY(), first.minZ(), first.maxX(), first.maxY(), first.maxZ());
        for (StructurePiece p : pieces) box.encapsulate(p.getBoundingBox());
        return box;
    }
}
