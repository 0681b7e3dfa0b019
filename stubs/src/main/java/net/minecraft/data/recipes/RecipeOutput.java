// Stand-in for net.minecraft.data.recipes.RecipeOutput, not the real class.
package net.minecraft.data.recipes;

public class RecipeOutput {
}
