// Stand-in for net.minecraft.world.level.block.FurnaceBlock, not the real class.
package net.minecraft.world.level.block;

public class FurnaceBlock {
}
