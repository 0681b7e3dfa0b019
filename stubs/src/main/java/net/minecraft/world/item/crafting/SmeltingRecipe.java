// Stand-in for net.minecraft.world.item.crafting.SmeltingRecipe, not the real class.
package net.minecraft.world.item.crafting;

public class SmeltingRecipe {
}
