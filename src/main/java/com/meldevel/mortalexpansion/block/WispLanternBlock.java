/*
 * A horizontally facing block with a ticking block entity that ties into mortal golem formation.
 * Placement turns it toward the placer. Once placed on the server, it immediately asks
 * MortalGolemFormation.tryForm whether a golem can form at its position. After that, the server
 * ticker runs WispLanternBlockEntity.serverTick each tick. The client never ticks it.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.WispLanternBlockEntity;
import com.meldevel.mortalexpansion.haunt.MortalGolemFormation;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * A carved pumpkin a wisp has moved into. Placing it on a fed golem base forms a mortal golem at
 * once; its block entity tries again each tick and spawns ghosts at night.
 */
public class WispLanternBlock extends BaseEntityBlock {
    /**
     * Rebuilds the block from properties only.
     */
    public static final MapCodec<WispLanternBlock> CODEC = simpleCodec(WispLanternBlock::new);
    /**
     * Reuses the shared horizontal facing property, so only the four compass directions are
     * possible.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public WispLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the default; placement overrides it.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only FACING is added, since BaseEntityBlock declares no properties of its own.
        builder.add(FACING);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The lantern faces opposite the placer's view. For example, a player looking east places
        // it facing west, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Super runs first, then on the server tryForm checks this position at once instead of
        // waiting for the first tick.
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level instanceof ServerLevel serverLevel) {
            MortalGolemFormation.tryForm(serverLevel, pos);
        }
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every lantern gets its own WispLanternBlockEntity, which the ticker below drives.
        return new WispLanternBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. createTickerHelper returns null unless the entity's type is the
        // registered WISP_O_LANTERN type.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.WISP_O_LANTERN.get(), WispLanternBlockEntity::serverTick);
    }
}
