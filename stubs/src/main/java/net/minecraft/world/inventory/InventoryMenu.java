// Stand-in for net.minecraft.world.inventory.InventoryMenu, not the real class.
package net.minecraft.world.inventory;

public class InventoryMenu {
}
