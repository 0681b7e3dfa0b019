// Stand-in for net.minecraft.world.level.block.WallTorchBlock, not the real class.
package net.minecraft.world.level.block;

public class WallTorchBlock {
}
