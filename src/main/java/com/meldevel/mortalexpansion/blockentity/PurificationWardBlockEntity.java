/*
 * Keeps each ward registered with the ward tracker while it is loaded on the server, asking for
 * its chunk to be loaded on load and dropping it from the tracker on removal. Client-side
 * instances do nothing.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.haunt.PurificationWardChunkLoader;
import com.meldevel.mortalexpansion.haunt.PurificationWardTracker;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class PurificationWardBlockEntity extends BlockEntity {
    public PurificationWardBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PURIFICATION_WARD.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level instanceof ServerLevel serverLevel) {
            PurificationWardTracker.add(serverLevel, worldPosition);
            PurificationWardChunkLoader.requestLoad(serverLevel, worldPosition);
        }
    }

    @Override
    public void setRemoved() {
        // The tracker entry is removed before super.setRemoved runs, while level is still set.
        if (level instanceof ServerLevel serverLevel) {
            PurificationWardTracker.remove(serverLevel, worldPosition);
        }
        super.setRemoved();
    }
}
