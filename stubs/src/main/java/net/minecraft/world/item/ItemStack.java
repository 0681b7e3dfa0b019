// Stand-in for net.minecraft.world.item.ItemStack, not the real class.
package net.minecraft.world.item;

public class ItemStack {
}
