// Stand-in for net.minecraft.world.level.levelgen.structure.Structure, not the real class.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
