/*
 * Keeps one item slot for the research station, saved in the block's NBT under "Items" and spilled
 * into the world by dropInventory. The handler only accepts stacks that MortalityResearch.amount
 * rates above zero, and every change marks the block entity dirty so the slot is written on the
 * next save.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.haunt.MortalityResearch;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Holds the material being studied. Research itself is kept per player, by the menu's button.
 */
public final class MortalityResearchStationBlockEntity extends BlockEntity {
    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Zero or negative research amounts are refused, so items that yield no research
            // cannot be inserted through the handler.
            return MortalityResearch.amount(stack) > 0;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Without setChanged the level would not know the block entity needs saving, and a
            // changed slot could be lost when the chunk unloads.
            setChanged();
        }
    };

    public MortalityResearchStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MORTALITY_RESEARCH_STATION.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public void dropInventory(ServerLevel level) {
        // A copy is dropped at the block's centre and the slot is then emptied, so the item exists
        // only once and is not saved back with the block.
        Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5, items.getStackInSlot(0).copy());
        items.setStackInSlot(0, ItemStack.EMPTY);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Items", items.serializeNBT(registries));
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without "Items", such as on a freshly placed station, leaves the slot empty as
        // created.
        if (tag.contains("Items")) items.deserializeNBT(registries, tag.getCompound("Items"));
    }
}
