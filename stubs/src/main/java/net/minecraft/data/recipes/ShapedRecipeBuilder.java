// Stand-in for net.minecraft.data.recipes.ShapedRecipeBuilder, not the real class.
package net.minecraft.data.recipes;

public class ShapedRecipeBuilder {
}
