/*
 * A block with a block entity but no ticker, since getTicker is left at the BaseEntityBlock
 * default. Its only interaction happens when a server player uses it empty-handed: that hands the
 * player and the well's position to GravePorting.open. Creating the SpiritwellBlockEntity is the
 * block's only other link to the rest of the spiritwell code.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.SpiritwellBlockEntity;
import com.meldevel.mortalexpansion.spiritwell.GravePorting;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * An intangible spiritwell. Its block entity keeps it in the level's well index, its renderer
 * draws it, and using it opens the grave port menu.
 */
public class SpiritwellBlock extends BaseEntityBlock {
    /**
     * Rebuilds the block from properties only.
     */
    public static final MapCodec<SpiritwellBlock> CODEC = simpleCodec(SpiritwellBlock::new);

    public SpiritwellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock otherwise reports INVISIBLE, which would skip the baked model entirely.
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only a server player is routed to GravePorting, which receives this well's position; on
        // the client nothing opens.
        if (player instanceof ServerPlayer serverPlayer) {
            GravePorting.open(serverPlayer, pos);
        }
        // Success on both sides, so the click is consumed and the hand swings even though the
        // client does nothing else.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpiritwellBlockEntity(pos, state);
    }
}
