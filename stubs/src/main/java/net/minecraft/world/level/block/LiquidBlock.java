// Stand-in for net.minecraft.world.level.block.LiquidBlock, not the real class.
package net.minecraft.world.level.block;

public class LiquidBlock {
}
