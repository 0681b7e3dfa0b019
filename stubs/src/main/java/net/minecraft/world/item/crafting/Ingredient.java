// Stand-in for net.minecraft.world.item.crafting.Ingredient, not the real class.
package net.minecraft.world.item.crafting;

public class Ingredient {
}
