// Stand-in for net.minecraft.world.level.block.piston.PistonBaseBlock, not the real class.
package net.minecraft.world.level.block.piston;

public class PistonBaseBlock {
}
