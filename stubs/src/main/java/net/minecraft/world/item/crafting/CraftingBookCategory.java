// Stand-in for net.minecraft.world.item.crafting.CraftingBookCategory, not the real class.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC
}
