// Stand-in for net.minecraft.world.level.block.entity.BlockEntity, not the real class.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
