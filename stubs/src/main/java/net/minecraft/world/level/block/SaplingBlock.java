// Stand-in for net.minecraft.world.level.block.SaplingBlock, not the real class.
package net.minecraft.world.level.block;

public class SaplingBlock {
}
