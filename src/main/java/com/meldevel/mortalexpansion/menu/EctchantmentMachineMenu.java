/*
 * Binds the ectchantment machine's input, ectoplasm and output slots, spaced 36 px apart in one
 * row, and six synced values to the shared MachineMenu layout. The client constructor reads the
 * block position from the buffer and starts from an empty SimpleContainerData(6) that syncing
 * fills. The server constructor uses the machine's own menu data. Getters read through data(),
 * which returns values unsigned.
 */
package com.meldevel.mortalexpansion.menu;

import com.meldevel.mortalexpansion.blockentity.EctchantmentMachineBlockEntity;
import com.meldevel.mortalexpansion.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Input, ectoplasm and output slots. Energy is synced in tenths of FE.
 */
public final class EctchantmentMachineMenu extends MachineMenu {
    public EctchantmentMachineMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        // The 6 here must match the dataCount passed to super, which checks the count.
        this(id, inventory, (EctchantmentMachineBlockEntity) inventory.player.level().getBlockEntity(extra.readBlockPos()),
                new SimpleContainerData(6));
    }

    public EctchantmentMachineMenu(int id, Inventory inventory, EctchantmentMachineBlockEntity machine) {
        this(id, inventory, machine, machine.createMenuData());
    }

    private EctchantmentMachineMenu(int id, Inventory inventory, EctchantmentMachineBlockEntity machine, ContainerData data) {
        super(ModMenus.ECTCHANTMENT_MACHINE.get(), id, inventory, machine, machine.getItems(), data, 6,
                new int[][] {{44, 58}, {80, 58}, {116, 58}}, 125);
    }

    public int getEctoplasmicCharge() {
        return data(0);
    }

    public int getMaxEctoplasmicCharge() {
        return data(1);
    }

    public int getEnergyStored() {
        // Example: a synced 1200 reads as 12000 FE, and the 16-bit field caps this at 655350.
        return data(2) * 10;
    }

    public int getEnergyCapacity() {
        return data(3) * 10;
    }

    public int getStatus() {
        return data(5);
    }
}
