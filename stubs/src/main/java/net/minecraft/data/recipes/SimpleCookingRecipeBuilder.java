// Stand-in for net.minecraft.data.recipes.SimpleCookingRecipeBuilder, not the real class.
package net.minecraft.data.recipes;

public class SimpleCookingRecipeBuilder {
}
