// Stand-in for net.minecraft.world.level.block.Block, not the real class.
package net.minecraft.world.level.block;

public enum Block {
}
