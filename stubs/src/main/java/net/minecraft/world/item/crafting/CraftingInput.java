// Stand-in for net.minecraft.world.item.crafting.CraftingInput, not the real class.
package net.minecraft.world.item.crafting;

public class CraftingInput {
}
