// Stand-in for net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer, not the real class.
package net.minecraft.world.level.levelgen.structure.pieces;

public class PiecesContainer {
}
