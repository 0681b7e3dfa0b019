// Stand-in for net.minecraft.client.color.item.ItemColor, not the real class.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
