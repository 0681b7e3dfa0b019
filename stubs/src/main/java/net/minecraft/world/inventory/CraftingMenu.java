// Stand-in for net.minecraft.world.inventory.CraftingMenu, not the real class.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class CraftingMenu extends AbstractContainerMenu {
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();
    private final ContainerLevelAccess access;
    private final Player player;

    public CraftingMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }

    public CraftingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.CRAFTING, id);
        this.access = access;
        this.player = inventory.player;
        addSlot(new ResultSlot(inventory.player, craftSlots, resultSlots, 0, 124, 35));
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++) addSlot(new Slot(craftSlots, col + row * 3, 30 + col * 18, 17 + row * 18));
        addInventorySlots(inventory, 8, 84);
    }

    /**
     * The hint is ignored, any recipe found is used without checking whether the player has
     * unlocked it, and no result packet is sent, unlike Minecraft, which checks limited crafting
     * and sends the result slot to the server player.
     */
    protected static void slotChangedCraftingGrid(AbstractContainerMenu menu, Level level, Player player, CraftingContainer craftSlots, ResultContainer resultSlots, RecipeHolder<CraftingRecipe> hint) {
        if (level.isClientSide) return;
        CraftingInput input = craftSlots.asCraftInput();
        Optional<RecipeHolder<CraftingRecipe>> found = level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level);
        ItemStack result = ItemStack.EMPTY;
        RecipeHolder<CraftingRecipe> used = null;
        if (found.isPresent()) {
            ItemStack assembled = found.get().value().assemble(input, level.registryAccess());
            if (!assembled.isEmpty()) { result = assembled; used = found.get(); }
        }
        resultSlots.setRecipeUsed(used);
        resultSlots.setItem(0, result);
        menu.broadcastChanges();
    }

    @Override public void slotsChanged(Container container) { access.execute((level, pos) -> slotChangedCraftingGrid(this, level, player, craftSlots, resultSlots, null)); }
    @Override public void removed(Player player) { super.removed(player); access.execute((level, pos) -> clearContainer(player, craftSlots)); }
    @Override public boolean stillValid(Player player) { return stillValid(access, player, Blocks.CRAFTING_TABLE); }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        // Minecraft also runs the result item's crafted-by hook here before moving it; this stub
        // does not.
        if (index == 0) { if (!moveItemStackTo(stack, 10, 46, true)) return ItemStack.EMPTY; slot.onQuickCraft(stack, original); }
        else if (index >= 10 && index < 46) {
            if (!moveItemStackTo(stack, 1, 10, false) && !(index < 37 ? moveItemStackTo(stack, 37, 46, false) : moveItemStackTo(stack, 10, 37, false))) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 10, 46, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }
}
