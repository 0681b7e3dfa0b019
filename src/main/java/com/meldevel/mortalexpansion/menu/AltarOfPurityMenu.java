package com.meldevel.mortalexpansion.menu;

import com.meldevel.mortalexpansion.blockentity.AltarOfPurityBlockEntity;
import com.meldevel.mortalexpansion.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Both altars' menu: slot 0 takes offerings, slot 1 returns their containers. The menu type is
 * the altar's own, so each is bound to its screen.
 */
public final class AltarOfPurityMenu extends MachineMenu {
    private final boolean impure;

    /**
     * Client constructor. The block position must be the first thing in the buffer.
     */
    public AltarOfPurityMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        this(id, inventory, (AltarOfPurityBlockEntity) inventory.player.level().getBlockEntity(extra.readBlockPos()),
                new SimpleContainerData(3));
    }

    public AltarOfPurityMenu(int id, Inventory inventory, AltarOfPurityBlockEntity altar) {
        this(id, inventory, altar, altar.createMenuData());
    }

    private AltarOfPurityMenu(int id, Inventory inventory, AltarOfPurityBlockEntity altar, ContainerData data) {
        super((altar.isImpure() ? ModMenus.ALTAR_OF_IMPURITY : ModMenus.ALTAR_OF_PURITY).get(), id, inventory, altar,
                altar.getItems(), data, 3, new int[][] {{30, 46}, {30, 80}}, 125);
        this.impure = altar.isImpure();
    }

    /**
     * The burn time is sent as its low and high 16 bits.
     */
    public int getBurnTicks() {
        return data(0) | data(1) << 16;
    }

    public boolean isImpure() {
        return impure;
    }
}
