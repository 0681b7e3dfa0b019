/*
 * Holds the client-side view of the enchantment generator's five synced integers and turns them
 * into readable values for the screen. The server passes its own ContainerData into the
 * three-argument constructor. The client uses the two-argument form with an empty
 * SimpleContainerData, which the menu's data slots fill in as updates arrive. The menu has no item
 * slots, so it only reads these values.
 */
package com.meldevel.mortalexpansion.menu;

import com.meldevel.mortalexpansion.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentGeneratorMenu extends AbstractContainerMenu {
    /**
     * Must match the server's ContainerData size, or checkContainerDataCount rejects it.
     */
    public static final int DATA_COUNT = 5;

    private final ContainerData data;

    public EnchantmentGeneratorMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainerData(DATA_COUNT));
    }

    public EnchantmentGeneratorMenu(int containerId, Inventory inventory, ContainerData data) {
        super(ModMenus.ENCHANTMENT_GENERATOR.get(), containerId);

        checkContainerDataCount(data, DATA_COUNT);
        this.data = data;
        addDataSlots(data);
    }

    /**
     * Energy slots hold a tenth of the real amount, so a raw 150 reads as 1500. Synced data slots
     * carry only 16 bits, so the energy slots are read unsigned.
     */
    public int getEnergyStored() {
        return (data.get(0) & 0xFFFF) * 10;
    }

    /**
     * Uses the same tenth scaling and unsigned read, so the largest value shown is 65535 × 10 =
     * 655350.
     */
    public int getEnergyCapacity() {
        return (data.get(1) & 0xFFFF) * 10;
    }

    public int getRemainingEnergyToGenerate() {
        return (data.get(2) & 0xFFFF) * 10;
    }

    public int getGenerationPerTick() {
        // Read raw, with no scaling and no unsigned mask.
        return data.get(3);
    }

    public boolean hasFinishedItem() {
        return data.get(4) != 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no item slots there is nothing to shift-click, so this always returns empty.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
