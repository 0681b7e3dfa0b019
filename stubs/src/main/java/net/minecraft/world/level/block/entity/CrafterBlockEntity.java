// Stand-in for net.minecraft.world.level.block.entity.CrafterBlockEntity, not the real class.
package net.minecraft.world.level.block.entity;

public class CrafterBlockEntity {
}
