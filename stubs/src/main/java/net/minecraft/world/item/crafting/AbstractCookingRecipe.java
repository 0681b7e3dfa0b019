// Stand-in for net.minecraft.world.item.crafting.AbstractCookingRecipe, not the real class.
package net.minecraft.world.item.crafting;

public class AbstractCookingRecipe {
}
