package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.PurificationWardBlockEntity;
import com.meldevel.mortalexpansion.haunt.PurificationWardChunkLoader;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Purification Ward keeps the chunks around it purified and loaded. Its block entity registers
 * it; breaking the block releases the chunks it holds.
 */
public class PurificationWardBlock extends BaseEntityBlock {
    public static final MapCodec<PurificationWardBlock> CODEC = simpleCodec(PurificationWardBlock::new);

    public PurificationWardBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Only a real removal releases the chunks; unloading the block entity does not.
        if (!next.is(this) && level instanceof ServerLevel serverLevel) {
            PurificationWardChunkLoader.release(serverLevel, pos);
        }
        super.onRemove(state, level, pos, next, moving);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PurificationWardBlockEntity(pos, state);
    }
}
