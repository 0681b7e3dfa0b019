// Stand-in for net.neoforged.neoforge.items.wrapper.SidedInvWrapper, not the real class.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class SidedInvWrapper implements IItemHandlerModifiable {
    private final WorldlyContainer inv;
    private final Direction side;

    public SidedInvWrapper(WorldlyContainer inv, Direction side) { this.inv = inv; this.side = side; }
    /**
     * An index past this face's slot array throws ArrayIndexOutOfBoundsException here, unlike
     * NeoForge, which maps it to -1 and treats that slot as empty and unusable.
     */
    private int slot(int i) { return inv.getSlotsForFace(side)[i]; }
    @Override public int getSlots() { return inv.getSlotsForFace(side).length; }
    @Override public ItemStack getStackInSlot(int i) { return inv.getItem(slot(i)); }
    @Override public void setStackInSlot(int i, ItemStack stack) { inv.setItem(slot(i), stack); inv.setChanged(); }
    @Override public int getSlotLimit(int i) { return inv.getMaxStackSize(); }
    @Override public boolean isItemValid(int i, ItemStack stack) { return inv.canPlaceItem(slot(i), stack); }

    @Override
    public ItemStack insertItem(int i, ItemStack stack, boolean simulate) {
        return inv.canPlaceItemThroughFace(slot(i), stack, side) ? IItemHandlerModifiable.super.insertItem(i, stack, simulate) : stack;
    }

    @Override
    public ItemStack extractItem(int i, int amount, boolean simulate) {
        return inv.canTakeItemThroughFace(slot(i), inv.getItem(slot(i)), side) ? IItemHandlerModifiable.super.extractItem(i, amount, simulate) : ItemStack.EMPTY;
    }
}
