// Stand-in for net.minecraft.world.level.block.RedStoneWireBlock, not the real class.
package net.minecraft.world.level.block;

public class RedStoneWireBlock {
}
