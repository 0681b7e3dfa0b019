// Stand-in for net.minecraft.world.item.crafting.ShapelessRecipe, not the real class.
package net.minecraft.world.item.crafting;

public class ShapelessRecipe {
}
