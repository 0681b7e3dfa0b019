// Stand-in for net.minecraft.world.level.block.LayeredCauldronBlock, not the real class.
package net.minecraft.world.level.block;

public class LayeredCauldronBlock {
}
