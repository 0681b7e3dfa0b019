// Stand-in for net.minecraft.world.entity.item.ItemEntity, not the real class.
package net.minecraft.world.entity.item;

public class ItemEntity {
}
