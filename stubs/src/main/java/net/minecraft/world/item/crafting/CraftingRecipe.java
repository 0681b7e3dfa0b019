// Stand-in for net.minecraft.world.item.crafting.CraftingRecipe, not the real class.
package net.minecraft.world.item.crafting;

public class CraftingRecipe {
}
