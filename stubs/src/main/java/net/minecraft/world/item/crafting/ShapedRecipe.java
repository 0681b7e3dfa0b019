// Stand-in for net.minecraft.world.item.crafting.ShapedRecipe, not the real class.
package net.minecraft.world.item.crafting;

public class ShapedRecipe {
}
