// Stand-in for net.minecraft.world.item.crafting.SingleRecipeInput, not the real class.
package net.minecraft.world.item.crafting;

public class SingleRecipeInput {
}
