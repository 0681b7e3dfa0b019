// Stand-in for net.minecraft.world.item.trading.ItemCost, not the real class.
package net.minecraft.world.item.trading;

public class ItemCost {
}
