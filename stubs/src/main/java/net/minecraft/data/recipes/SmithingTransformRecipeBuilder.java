// Stand-in for net.minecraft.data.recipes.SmithingTransformRecipeBuilder, not the real class.
package net.minecraft.data.recipes;

public class SmithingTransformRecipeBuilder {
}
