// Stand-in for net.minecraft.world.inventory.ResultSlot, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.craftSlots = craftSlots;
    }

    @Override public boolean mayPlace(ItemStack stack) { return false; }

    /**
     * Skips the crafted-item callbacks and recipe awards that Minecraft runs on take before
     * consuming the grid.
     */
    @Override public void onTake(Player player, ItemStack stack) {
        CraftingInput.Positioned positioned = craftSlots.asPositionedCraftInput();
        CraftingInput input = positioned.input();
        RecipeHolder<?> used = container instanceof ResultContainer r ? r.getRecipeUsed() : null;
        NonNullList<ItemStack> remaining = used != null && used.value() instanceof CraftingRecipe recipe
                ? recipe.getRemainingItems(input) : NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int y = 0; y < input.height(); y++) for (int x = 0; x < input.width(); x++) {
            int slot = x + positioned.left() + (y + positioned.top()) * craftSlots.getWidth();
            ItemStack current = craftSlots.getItem(slot);
            ItemStack rest = remaining.get(x + y * input.width());
            if (!current.isEmpty()) { craftSlots.removeItem(slot, 1); current = craftSlots.getItem(slot); }
            if (rest.isEmpty()) continue;
            if (current.isEmpty()) craftSlots.setItem(slot, rest);
            else if (ItemStack.isSameItemSameComponents(current, rest)) { rest.grow(current.getCount()); craftSlots.setItem(slot, rest); }
            else if (!player.getInventory().add(rest)) player.drop(rest, false);
        }
    }
}
