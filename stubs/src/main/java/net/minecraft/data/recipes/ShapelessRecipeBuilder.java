// Stand-in for net.minecraft.data.recipes.ShapelessRecipeBuilder, not the real class.
package net.minecraft.data.recipes;

public class ShapelessRecipeBuilder {
}
