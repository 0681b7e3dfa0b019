// Stand-in for net.minecraft.world.item.crafting.Recipe, not the real class.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);
    ItemStack assemble(T input, HolderLookup.Provider registries);
    boolean canCraftInDimensions(int width, int height);
    ItemStack getResultItem(HolderLookup.Provider registries);
    RecipeSerializer<?> getSerializer();
    RecipeType<?> getType();

    default NonNullList<ItemStack> getRemainingItems(T input) {
        NonNullList<ItemStack> out = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < out.size(); i++) out.set(i, input.getItem(i).getCraftingRemainingItem());
        return out;
    }
    default NonNullList<Ingredient> getIngredients() { return NonNullList.create(); }
    /**
     * An empty ingredient list gives false here; the game's default counts it as incomplete.
     */
    default boolean isIncomplete() { return getIngredients().stream().anyMatch(i -> !i.isEmpty() && i.hasNoItems()); }
}
