// Stand-in for net.minecraft.world.level.block.StairBlock, not the real class.
package net.minecraft.world.level.block;

public class StairBlock {
}
