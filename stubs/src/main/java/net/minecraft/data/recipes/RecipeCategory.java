// Stand-in for net.minecraft.data.recipes.RecipeCategory, not the real class.
package net.minecraft.data.recipes;

public enum RecipeCategory {
}
