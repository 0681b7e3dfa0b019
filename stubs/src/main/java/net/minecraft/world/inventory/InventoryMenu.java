// Stand-in for net.minecraft.world.inventory.InventoryMenu, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        addSlot(new ResultSlot(inventory.player, craftSlots, resultSlots, 0, 154, 28));
        for (int row = 0; row < 2; row++) for (int col = 0; col < 2; col++) addSlot(new Slot(craftSlots, col + row * 2, 98 + col * 18, 18 + row * 18));
        // Armor slots here are plain slots that take any item, unlike Minecraft, where each
        // accepts only items for its equipment slot, one at a time.
        for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        addInventorySlots(inventory, 8, 84);
        addSlot(new Slot(inventory, 40, 77, 62));
    }

    @Override public void slotsChanged(Container container) { CraftingMenu.slotChangedCraftingGrid(this, owner.level(), owner, craftSlots, resultSlots, null); }
    @Override public void removed(Player player) { super.removed(player); resultSlots.clearContent(); if (!player.level().isClientSide) clearContainer(player, craftSlots); }
    @Override public boolean stillValid(Player player) { return true; }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        if (index == 0) { if (!moveItemStackTo(stack, 9, 45, true)) return ItemStack.EMPTY; slot.onQuickCraft(stack, original); }
        else if (index < 9) { if (!moveItemStackTo(stack, 9, 45, false)) return ItemStack.EMPTY; }
        else if (index < 36 ? !moveItemStackTo(stack, 36, 45, false) : index < 45 ? !moveItemStackTo(stack, 9, 36, false) : !moveItemStackTo(stack, 9, 45, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }
}
