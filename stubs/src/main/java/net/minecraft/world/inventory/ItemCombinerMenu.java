// Stand-in for net.minecraft.world.inventory.ItemCombinerMenu, not the real class.
package net.minecraft.world.inventory;

public class ItemCombinerMenu {
}
