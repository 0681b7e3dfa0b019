// Stand-in for net.minecraft.world.level.block.RotatedPillarBlock, not the real class.
package net.minecraft.world.level.block;

public class RotatedPillarBlock {
}
