// Stand-in for net.minecraft.data.recipes.RecipeProvider, not the real class.
package net.minecraft.data.recipes;

public class RecipeProvider {
}
