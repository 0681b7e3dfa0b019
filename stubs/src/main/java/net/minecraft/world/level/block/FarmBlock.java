// Stand-in for net.minecraft.world.level.block.FarmBlock, not the real class.
package net.minecraft.world.level.block;

public class FarmBlock {
}
