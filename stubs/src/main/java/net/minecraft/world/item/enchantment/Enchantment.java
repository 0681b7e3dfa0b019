// Stand-in for net.minecraft.world.item.enchantment.Enchantment, not the real class.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
