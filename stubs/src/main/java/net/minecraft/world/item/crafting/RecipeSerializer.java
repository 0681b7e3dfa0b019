// Stand-in for net.minecraft.world.item.crafting.RecipeSerializer, not the real class.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer {
}
