// Stand-in for net.minecraft.world.level.block.CropBlock, not the real class.
package net.minecraft.world.level.block;

public class CropBlock {
}
