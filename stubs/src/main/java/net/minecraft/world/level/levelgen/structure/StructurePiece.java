// Stand-in for net.minecraft.world.level.levelgen.structure.StructurePiece, not the real class.
package net.minecraft.world.level.levelgen.structure;

public class StructurePiece {
}
