// Stand-in for net.minecraft.world.inventory.CraftingMenu, not the real class.
package net.minecraft.world.inventory;

public class CraftingMenu {
}
