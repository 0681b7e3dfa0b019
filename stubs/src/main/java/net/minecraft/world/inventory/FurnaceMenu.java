// Stand-in for net.minecraft.world.inventory.FurnaceMenu, not the real class.
package net.minecraft.world.inventory;

public class FurnaceMenu {
}
