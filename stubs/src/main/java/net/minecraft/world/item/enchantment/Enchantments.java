// Stand-in for net.minecraft.world.item.enchantment.Enchantments, not the real class.
package net.minecraft.world.item.enchantment;

public class Enchantments {
}
