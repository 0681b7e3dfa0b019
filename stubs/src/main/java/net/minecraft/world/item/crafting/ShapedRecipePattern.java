// Stand-in for net.minecraft.world.item.crafting.ShapedRecipePattern, not the real class.
package net.minecraft.world.item.crafting;

public class ShapedRecipePattern {
}
