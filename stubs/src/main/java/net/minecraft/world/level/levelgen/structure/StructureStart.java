// Stand-in for net.minecraft.world.level.levelgen.structure.StructureStart, not the real class.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
}
