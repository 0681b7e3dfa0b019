// Stand-in for net.neoforged.neoforge.common.crafting.DataComponentIngredient, not the real class.
package net.neoforged.neoforge.common.crafting;

public class DataComponentIngredient {
}
