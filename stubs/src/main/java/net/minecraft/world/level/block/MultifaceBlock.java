// Stand-in for net.minecraft.world.level.block.MultifaceBlock, not the real class.
package net.minecraft.world.level.block;

public class MultifaceBlock {
}
