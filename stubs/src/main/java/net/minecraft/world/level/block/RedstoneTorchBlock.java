// Stand-in for net.minecraft.world.level.block.RedstoneTorchBlock, not the real class.
package net.minecraft.world.level.block;

public class RedstoneTorchBlock {
}
