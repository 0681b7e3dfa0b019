// Stand-in for net.minecraft.world.level.block.CrafterBlock, not the real class.
package net.minecraft.world.level.block;

public class CrafterBlock {
}
