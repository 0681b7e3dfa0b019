// Stand-in for net.minecraft.world.item.crafting.RecipeHolder, not the real class.
package net.minecraft.world.item.crafting;

public class RecipeHolder {
}
