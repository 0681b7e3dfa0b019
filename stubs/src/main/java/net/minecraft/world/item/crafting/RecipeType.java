// Stand-in for net.minecraft.world.item.crafting.RecipeType, not the real class.
package net.minecraft.world.item.crafting;

public class RecipeType {
}
