/*
 * Keeps a Dreamcatchers registry entry for this block's position and owner in step with the block
 * entity's lifetime on the server: onLoad adds it, setRemoved and onChunkUnloaded remove it, and
 * setOwner replaces it.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.haunt.Dreamcatchers;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class DreamcatcherBlockEntity extends BlockEntity {
    private UUID owner;

    public DreamcatcherBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DREAMCATCHER.get(), pos, state);
    }

    public UUID owner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        // The old entry is removed before the new owner is stored so the registry never keeps a
        // stale owner; no new entry is added once the block entity is removed.
        if (level instanceof ServerLevel serverLevel) Dreamcatchers.remove(serverLevel, worldPosition);
        this.owner = owner;
        setChanged();
        if (level instanceof ServerLevel serverLevel && !isRemoved()) {
            Dreamcatchers.add(serverLevel, worldPosition, owner);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level instanceof ServerLevel serverLevel) {
            Dreamcatchers.add(serverLevel, worldPosition, owner);
        }
    }

    @Override
    public void setRemoved() {
        if (level instanceof ServerLevel serverLevel) {
            Dreamcatchers.remove(serverLevel, worldPosition);
        }
        super.setRemoved();
    }

    @Override
    public void onChunkUnloaded() {
        // Unloaded chunks leave the registry too; onLoad adds the entry back when the chunk
        // returns.
        if (level instanceof ServerLevel serverLevel) {
            Dreamcatchers.remove(serverLevel, worldPosition);
        }
        super.onChunkUnloaded();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (owner != null) tag.putUUID("Owner", owner);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Goes through setOwner so a reload replaces any registered entry; if level is not yet a
        // ServerLevel, nothing is registered here and onLoad does it.
        setOwner(tag.hasUUID("Owner") ? tag.getUUID("Owner") : null);
    }
}
