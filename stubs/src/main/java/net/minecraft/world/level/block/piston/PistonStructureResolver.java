// Stand-in for net.minecraft.world.level.block.piston.PistonStructureResolver, not the real class.
package net.minecraft.world.level.block.piston;

public class PistonStructureResolver {
}
