// Stand-in for net.minecraft.world.level.block.FenceBlock, not the real class.
package net.minecraft.world.level.block;

public class FenceBlock {
}
