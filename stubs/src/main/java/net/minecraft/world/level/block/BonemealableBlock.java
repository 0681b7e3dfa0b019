// Stand-in for net.minecraft.world.level.block.BonemealableBlock, not the real class.
package net.minecraft.world.level.block;

public class BonemealableBlock {
}
