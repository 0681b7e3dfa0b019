// Stand-in for net.minecraft.world.level.block.SlabBlock, not the real class.
package net.minecraft.world.level.block;

public class SlabBlock extends Block {
    public SlabBlock(Properties properties) { super(properties); }
}
