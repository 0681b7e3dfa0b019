// Stand-in for net.minecraft.world.inventory.SmithingMenu, not the real class.
package net.minecraft.world.inventory;

public class SmithingMenu {
}
