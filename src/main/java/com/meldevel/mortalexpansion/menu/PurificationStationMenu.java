/*
 * Binds the purification station's four slots and eight synced values to the shared MachineMenu
 * layout. Its player inventory starts at y 149, lower than the other machine menus, to make room.
 * The client constructor reads the block position and fills an empty SimpleContainerData(8)
 * through syncing. The server constructor uses the station's own menu data.
 */
package com.meldevel.mortalexpansion.menu;

import com.meldevel.mortalexpansion.blockentity.PurificationStationBlockEntity;
import com.meldevel.mortalexpansion.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Raw ectoplasm, reagent, output and water bucket slots, in the station's own slot order. Energy
 * is synced in tenths of FE.
 */
public final class PurificationStationMenu extends MachineMenu {
    public PurificationStationMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        this(id, inventory, (PurificationStationBlockEntity) inventory.player.level().getBlockEntity(extra.readBlockPos()),
                new SimpleContainerData(8));
    }

    public PurificationStationMenu(int id, Inventory inventory, PurificationStationBlockEntity station) {
        this(id, inventory, station, station.createMenuData());
    }

    private PurificationStationMenu(int id, Inventory inventory, PurificationStationBlockEntity station, ContainerData data) {
        // The bucket slot sits at x 13, left of the others. Because MachineMenu.toMachine tries
        // machine slots from last to first, a shift-clicked stack is offered to the bucket slot
        // before the reagent and raw ectoplasm slots.
        super(ModMenus.PURIFICATION_STATION.get(), id, inventory, station, station.getItems(), data, 8,
                new int[][] {{44, 50}, {44, 74}, {116, 62}, {13, 88}}, 149);
    }

    public int getWater() {
        return data(0);
    }

    public int getWaterCapacity() {
        return data(1);
    }

    public int getEnergy() {
        // Example: a synced 800 reads as 8000 FE.
        return data(2) * 10;
    }

    public int getEnergyCapacity() {
        return data(3) * 10;
    }

    /**
     * Progress and max progress together give the bar's fill, for example 40 of 200 is one fifth.
     */
    public int getProgress() {
        return data(4);
    }

    public int getMaxProgress() {
        return data(5);
    }
}
