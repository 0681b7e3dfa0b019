// Stand-in for net.minecraft.world.level.block.AbstractFurnaceBlock, not the real class.
package net.minecraft.world.level.block;

public class AbstractFurnaceBlock {
}
