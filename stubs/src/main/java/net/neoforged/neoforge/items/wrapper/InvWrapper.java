// Stand-in for net.neoforged.neoforge.items.wrapper.InvWrapper, not the real class.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;

    public InvWrapper(Container inv) { this.inv = inv; }
    @Override public int getSlots() { return inv.getContainerSize(); }
    @Override public ItemStack getStackInSlot(int slot) { return inv.getItem(slot); }
    @Override public void setStackInSlot(int slot, ItemStack stack) { inv.setItem(slot, stack); inv.setChanged(); }
    @Override public int getSlotLimit(int slot) { return inv.getMaxStackSize(); }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return inv.canPlaceItem(slot, stack); }
}
