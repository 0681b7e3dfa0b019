// Stand-in for net.minecraft.world.level.block.LeavesBlock, not the real class.
package net.minecraft.world.level.block;

public class LeavesBlock {
}
