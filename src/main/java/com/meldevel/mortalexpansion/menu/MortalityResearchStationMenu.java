/*
 * Links one station item slot and the player's inventory to a MortalityResearchStationBlockEntity,
 * and syncs two values: the research bonus at index 0 and the ecto type at index 1. On the server,
 * the public block-entity constructor computes both values live from the ServerPlayer. On the
 * client, the buffer constructor reads the block position and uses a plain SimpleContainerData,
 * which the synced data slots fill in. Button 0 spends the station's item through
 * MortalityResearch.contribute. Shift-clicking sends research items into the station and other
 * items between the main inventory and the hotbar.
 */
package com.meldevel.mortalexpansion.menu;

import com.meldevel.mortalexpansion.blockentity.MortalityResearchStationBlockEntity;
import com.meldevel.mortalexpansion.haunt.MortalityResearch;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public final class MortalityResearchStationMenu extends AbstractContainerMenu {
    private final MortalityResearchStationBlockEntity station;
    private final ContainerData data;

    /**
     * Client-side constructor: the buffer must start with the station's BlockPos, and the block
     * entity at that position is cast without a check.
     */
    public MortalityResearchStationMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        this(
                id,
                inventory,
                (MortalityResearchStationBlockEntity) inventory.player.level().getBlockEntity(extra.readBlockPos()),
                new SimpleContainerData(2));
    }

    public MortalityResearchStationMenu(int id, Inventory inventory, MortalityResearchStationBlockEntity station) {
        // The values are recomputed on each get, so set has nothing to store. Off the server both
        // indices read 0.
        this(id, inventory, station, new ContainerData() {
            @Override
            public int get(int index) {
                return inventory.player instanceof ServerPlayer player
                        ? index == 0
                                ? MortalityResearch.bonus(player)
                                : player.getData(ModAttachments.MORTALITY_RESEARCH_ECTO)
                        : 0;
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    private MortalityResearchStationMenu(
            int id, Inventory inventory, MortalityResearchStationBlockEntity station, ContainerData data) {
        super(ModMenus.MORTALITY_RESEARCH_STATION.get(), id);
        this.station = station;
        this.data = data;
        checkContainerDataCount(data, 2);
        addDataSlots(data);
        // Slot layout: 0 is the station slot, 1–27 are the main inventory (inventory indices 9–35)
        // and 28–36 are the hotbar (inventory indices 0–8). quickMoveStack depends on these
        // ranges.
        addSlot(new SlotItemHandler(station.getItems(), 0, 30, 45));
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 125 + row * 18));
        for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column, 8 + column * 18, 183));
    }

    public int ectoType() {
        return data.get(1);
    }

    public int bonus() {
        return data.get(0);
    }

    @Override
    public boolean stillValid(Player player) {
        // The distance limit of 64 is squared, so the player must be within 8 blocks of the
        // station's center.
        return !station.isRemoved()
                && player.level() == station.getLevel()
                && player.distanceToSqr(station.getBlockPos().getCenter()) <= 64;
    }

    @Override
    public boolean clickMenuButton(Player player, int button) {
        // Only button 0 does anything, and only on the server while the menu is still valid.
        if (button != 0 || !(player instanceof ServerPlayer serverPlayer) || !stillValid(player)) return false;
        var input = station.getItems().getStackInSlot(0);
        if (!MortalityResearch.contribute(serverPlayer, input)) {
            serverPlayer.sendSystemMessage(Component.translatable("message.mortal_expansion.research.blocked"));
            return false;
        }
        // The stack is written back through the item handler once contribute succeeds, and
        // broadcastChanges then sends the slot and data values to the client.
        station.getItems().setStackInSlot(0, input);
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        var slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        var stack = slot.getItem();
        var original = stack.copy();
        // Routing: the station slot goes to the player slots, filled from the end. A stack with a
        // positive MortalityResearch.amount goes into the station. Any other stack swaps sides, so
        // a stack at index 5 goes to the hotbar (28–36) and one at index 30 goes to the main
        // inventory (1–27).
        boolean moved = index == 0
                ? moveItemStackTo(stack, 1, 37, true)
                : MortalityResearch.amount(stack) > 0
                        ? moveItemStackTo(stack, 0, 1, false)
                        : index < 28 ? moveItemStackTo(stack, 28, 37, false) : moveItemStackTo(stack, 1, 28, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        slot.onTake(player, stack);
        // Returns the copy taken before the move, which the shift-click loop compares against.
        return original;
    }
}
