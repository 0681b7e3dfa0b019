/*
 * Turns a vanilla furnace into one that runs HauntFurnaceBlockEntity instead of the standard
 * furnace entity. The block creates that entity, hands it a ticker only on the server so that
 * HauntFurnaceBlockEntity.serverTick does the cooking, and opens the entity itself as the menu
 * when a player uses the block. Everything else, such as facing and the lit state, comes from
 * FurnaceBlock.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.HauntFurnaceBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A furnace whose block entity cooks by the chunk's haunt; the haint furnace extends it.
 */
public class HauntFurnaceBlock extends FurnaceBlock {
    /**
     * Typed as a FurnaceBlock codec so that it matches the return type of the codec() override it
     * serves; the block is rebuilt from its properties alone.
     */
    public static final MapCodec<FurnaceBlock> CODEC = simpleCodec(HauntFurnaceBlock::new);

    public HauntFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<FurnaceBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HauntFurnaceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. createTickerHelper returns null unless the entity's type is
        // the registered HAUNT_FURNACE type, so serverTick only ever runs on a haunt furnace
        // entity.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.HAUNT_FURNACE.get(), HauntFurnaceBlockEntity::serverTick);
    }

    @Override
    protected void openContainer(Level level, BlockPos pos, Player player) {
        // The menu opens only if the entity at pos really is a HauntFurnaceBlockEntity; with no
        // entity or another kind, using the block does nothing.
        if (level.getBlockEntity(pos) instanceof HauntFurnaceBlockEntity furnace) {
            player.openMenu(furnace);
        }
    }
}
