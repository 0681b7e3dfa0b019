// Stand-in for net.minecraft.world.item.crafting.SmithingTransformRecipe, not the real class.
package net.minecraft.world.item.crafting;

public class SmithingTransformRecipe {
}
