// Stand-in for net.minecraft.world.level.block.Blocks, not the real class.
package net.minecraft.world.level.block;

public class Blocks {
}
