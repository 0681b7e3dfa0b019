// Stand-in for net.minecraft.world.level.levelgen.structure.BuiltinStructures, not the real class.
package net.minecraft.world.level.levelgen.structure;

public class BuiltinStructures {
}
