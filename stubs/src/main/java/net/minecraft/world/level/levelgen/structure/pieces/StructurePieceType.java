// Stand-in for net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType, not the real class.
package net.minecraft.world.level.levelgen.structure.pieces;

public interface StructurePieceType {
}
