/*
 * Binds the ectoplasmic generator's single ectoplasm slot and six synced values to the shared
 * MachineMenu layout. The client constructor reads the block position from the buffer and fills an
 * empty SimpleContainerData(6) through syncing. The server constructor takes the generator's own
 * menu data. Each getter maps one data index, scaling energy by ten.
 */
package com.meldevel.mortalexpansion.menu;

import com.meldevel.mortalexpansion.blockentity.EctoplasmicGeneratorBlockEntity;
import com.meldevel.mortalexpansion.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * One ectoplasm slot. Energy is synced in tenths of FE, the haunt multiplier in whole percent.
 */
public final class EctoplasmicGeneratorMenu extends MachineMenu {
    public EctoplasmicGeneratorMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        // The block position must come first in the buffer, and the block entity found there must
        // be a generator, or the cast fails.
        this(id, inventory, (EctoplasmicGeneratorBlockEntity) inventory.player.level().getBlockEntity(extra.readBlockPos()),
                new SimpleContainerData(6));
    }

    public EctoplasmicGeneratorMenu(int id, Inventory inventory, EctoplasmicGeneratorBlockEntity generator) {
        this(id, inventory, generator, generator.createMenuData());
    }

    private EctoplasmicGeneratorMenu(int id, Inventory inventory, EctoplasmicGeneratorBlockEntity generator, ContainerData data) {
        super(ModMenus.ECTOPLASMIC_GENERATOR.get(), id, inventory, generator, generator.getItems(), data, 6,
                new int[][] {{80, 58}}, 125);
    }

    public int getEnergyStored() {
        // Example: a synced 500 reads as 5000 FE.
        return data(0) * 10;
    }

    public int getEnergyCapacity() {
        return data(1) * 10;
    }

    public int getBurnTicksRemaining() {
        return data(2);
    }

    public int getHauntTierId() {
        return data(3);
    }

    public int getHauntMultiplierPercent() {
        // Example: 150 means the haunt multiplies output by 1.5.
        return data(4);
    }

    public int getGenerationPerTick() {
        return data(5);
    }
}
