// Stand-in for net.minecraft.world.item.crafting.Recipe, not the real class.
package net.minecraft.world.item.crafting;

public class Recipe {
}
