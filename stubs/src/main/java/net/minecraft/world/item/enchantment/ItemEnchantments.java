// Stand-in for net.minecraft.world.item.enchantment.ItemEnchantments, not the real class.
package net.minecraft.world.item.enchantment;

public class ItemEnchantments {
}
