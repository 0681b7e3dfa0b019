// Stand-in for net.minecraft.world.item.crafting.SmithingRecipe, not the real class.
package net.minecraft.world.item.crafting;

public class SmithingRecipe {
}
