// Stand-in for net.minecraft.world.item.crafting.RecipeType, not the real class.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = simple("crafting");
    RecipeType<SmeltingRecipe> SMELTING = simple("smelting");
    RecipeType<SmithingRecipe> SMITHING = simple("smithing");

    /**
     * Unregistered here, unlike the game's built-in recipe types.
     */
    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<>() { @Override public String toString() { return name; } };
    }
}
