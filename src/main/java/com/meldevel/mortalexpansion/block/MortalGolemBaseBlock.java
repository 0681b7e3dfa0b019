package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.MortalGolemBaseBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A bone block fed with rotten flesh on its way to becoming a mortal golem. FLESH_STAGE shows the
 * flesh in steps of 16 (0 to 4); the block entity keeps the exact count.
 */
public class MortalGolemBaseBlock extends RotatedPillarBlock implements EntityBlock {
    public static final IntegerProperty FLESH_STAGE = IntegerProperty.create("flesh_stage", 0, 4);

    public MortalGolemBaseBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FLESH_STAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(FLESH_STAGE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MortalGolemBaseBlockEntity(pos, state);
    }
}
