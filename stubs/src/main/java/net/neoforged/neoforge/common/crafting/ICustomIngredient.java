// Stand-in for net.neoforged.neoforge.common.crafting.ICustomIngredient, not the real class.
package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface ICustomIngredient {
    boolean test(ItemStack stack);
    Stream<ItemStack> getItems();
    default Ingredient toVanilla() { return new Ingredient(this); }
}
