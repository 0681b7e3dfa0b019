// Stand-in for net.minecraft.world.level.block.SlabBlock, not the real class.
package net.minecraft.world.level.block;

public class SlabBlock {
}
