// Stand-in for net.minecraft.world.level.levelgen.structure.StructureType, not the real class.
package net.minecraft.world.level.levelgen.structure;

public interface StructureType {
}
