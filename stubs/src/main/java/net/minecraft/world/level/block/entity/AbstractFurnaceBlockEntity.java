// Stand-in for net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity, not the real class.
package net.minecraft.world.level.block.entity;

public class AbstractFurnaceBlockEntity {
}
