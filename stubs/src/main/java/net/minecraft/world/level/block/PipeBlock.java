// Stand-in for net.minecraft.world.level.block.PipeBlock, not the real class.
package net.minecraft.world.level.block;

public class PipeBlock {
}
