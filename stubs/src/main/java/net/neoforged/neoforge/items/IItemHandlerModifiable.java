// Stand-in for net.neoforged.neoforge.items.IItemHandlerModifiable, not the real class.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);

    /**
     * NeoForge's interface has no such default bodies and only adds setStackInSlot; there,
     * ItemStackHandler supplies the insert and extract logic.
     */
    default ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        if (!isItemValid(slot, stack)) return stack;
        ItemStack existing = getStackInSlot(slot);
        int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if (!existing.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(stack, existing)) return stack;
            limit -= existing.getCount();
        }
        if (limit <= 0) return stack;
        boolean reachedLimit = stack.getCount() > limit;
        if (!simulate) setStackInSlot(slot, existing.isEmpty() ? stack.copyWithCount(reachedLimit ? limit : stack.getCount()) : existing.copyWithCount(existing.getCount() + (reachedLimit ? limit : stack.getCount())));
        return reachedLimit ? stack.copyWithCount(stack.getCount() - limit) : ItemStack.EMPTY;
    }

    default ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0) return ItemStack.EMPTY;
        ItemStack existing = getStackInSlot(slot);
        if (existing.isEmpty()) return ItemStack.EMPTY;
        int toExtract = Math.min(amount, existing.getMaxStackSize());
        if (existing.getCount() <= toExtract) {
            if (!simulate) setStackInSlot(slot, ItemStack.EMPTY);
            return existing.copy();
        }
        if (!simulate) setStackInSlot(slot, existing.copyWithCount(existing.getCount() - toExtract));
        return existing.copyWithCount(toExtract);
    }
}
