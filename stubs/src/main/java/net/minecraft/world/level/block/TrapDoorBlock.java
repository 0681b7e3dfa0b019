// Stand-in for net.minecraft.world.level.block.TrapDoorBlock, not the real class.
package net.minecraft.world.level.block;

public class TrapDoorBlock {
}
