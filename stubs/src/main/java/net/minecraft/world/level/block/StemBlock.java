// Stand-in for net.minecraft.world.level.block.StemBlock, not the real class.
package net.minecraft.world.level.block;

public class StemBlock {
}
