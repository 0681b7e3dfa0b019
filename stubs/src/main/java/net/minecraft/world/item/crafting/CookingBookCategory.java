// Stand-in for net.minecraft.world.item.crafting.CookingBookCategory, not the real class.
package net.minecraft.world.item.crafting;

public enum CookingBookCategory {
    FOOD, BLOCKS, MISC
}
