// Stand-in for net.minecraft.world.inventory.ResultContainer, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ResultContainer extends SimpleContainer {
    private RecipeHolder<?> recipeUsed;

    public ResultContainer() { super(1); }

    @Override public ItemStack removeItem(int slot, int amount) { return removeItemNoUpdate(slot); }
    public void setRecipeUsed(RecipeHolder<?> recipe) { recipeUsed = recipe; }
    public RecipeHolder<?> getRecipeUsed() { return recipeUsed; }
}
