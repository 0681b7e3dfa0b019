// Stand-in for net.minecraft.world.item.BoneMealItem, not the real class.
package net.minecraft.world.item;

public class BoneMealItem {
}
