/*
 * Registers each spirit well's position in its level's SpiritwellIndex when the block entity loads
 * on the server.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.spiritwell.SpiritwellIndex;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class SpiritwellBlockEntity extends BlockEntity {

    public SpiritwellBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPIRITWELL.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level instanceof ServerLevel server) {
            // add is called on every server load, so it runs again each time the chunk reloads.
            SpiritwellIndex.get(server).add(worldPosition);
        }
    }

}
