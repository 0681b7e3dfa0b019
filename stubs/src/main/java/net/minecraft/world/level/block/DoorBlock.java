// Stand-in for net.minecraft.world.level.block.DoorBlock, not the real class.
package net.minecraft.world.level.block;

public class DoorBlock {
}
