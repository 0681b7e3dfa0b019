package com.meldevel.mortalexpansion.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * What the machine menus share, after MortalityResearchStationMenu: the machine's slots first,
 * then the main inventory and the hotbar; synced data; use only near the machine.
 */
abstract class MachineMenu extends AbstractContainerMenu {
    private final BlockEntity machine;
    private final ContainerData data;
    private final int machineSlots;

    /**
     * slotPositions holds an x, y pair per machine slot; playerY is the top of the main inventory rows.
     */
    MachineMenu(MenuType<?> type, int id, Inventory inventory, BlockEntity machine, ItemStackHandler items,
            ContainerData data, int dataCount, int[][] slotPositions, int playerY) {
        super(type, id);
        this.machine = machine;
        this.data = data;
        this.machineSlots = slotPositions.length;
        checkContainerDataCount(data, dataCount);
        addDataSlots(data);
        for (int i = 0; i < slotPositions.length; i++) addSlot(new SlotItemHandler(items, i, slotPositions[i][0], slotPositions[i][1]));
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, playerY + row * 18));
        for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column, 8 + column * 18, playerY + 58));
    }

    /**
     * Data slots carry 16 bits, so values up to 65535 are read unsigned.
     */
    int data(int index) {
        return data.get(index) & 0xFFFF;
    }

    @Override
    public boolean stillValid(Player player) {
        return !machine.isRemoved()
                && player.level() == machine.getLevel()
                && player.distanceToSqr(machine.getBlockPos().getCenter()) <= 64;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        var slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        var stack = slot.getItem();
        var original = stack.copy();
        int hotbar = machineSlots + 27, end = machineSlots + 36;
        // Machine items go to the player. Player items go to the last machine slot that takes them
        // (each slot checks its handler, so none goes into an output), and a dedicated slot such as
        // fuel wins over a general input; otherwise they move between the main inventory and the hotbar.
        boolean moved = index < machineSlots
                ? moveItemStackTo(stack, machineSlots, end, true)
                : toMachine(stack)
                        || (index < hotbar ? moveItemStackTo(stack, hotbar, end, false)
                                : moveItemStackTo(stack, machineSlots, hotbar, false));
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        slot.onTake(player, stack);
        return original;
    }

    /**
     * moveItemStackTo merges into a slot holding the same item without asking the slot, so each
     * machine slot is asked first.
     */
    private boolean toMachine(ItemStack stack) {
        for (int i = machineSlots - 1; i >= 0; i--) {
            if (slots.get(i).mayPlace(stack) && moveItemStackTo(stack, i, i + 1, false)) return true;
        }
        return false;
    }
}
