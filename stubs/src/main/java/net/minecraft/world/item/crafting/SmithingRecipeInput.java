// Stand-in for net.minecraft.world.item.crafting.SmithingRecipeInput, not the real class.
package net.minecraft.world.item.crafting;

public class SmithingRecipeInput {
}
