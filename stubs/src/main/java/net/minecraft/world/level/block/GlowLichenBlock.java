// Stand-in for net.minecraft.world.level.block.GlowLichenBlock, not the real class.
package net.minecraft.world.level.block;

public class GlowLichenBlock extends MultifaceBlock {
    public GlowLichenBlock(Properties properties) { super(properties); }
}
