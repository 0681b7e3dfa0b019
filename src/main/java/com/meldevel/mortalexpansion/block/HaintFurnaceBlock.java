package com.meldevel.mortalexpansion.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A {@link HauntFurnaceBlock} with an extra {@link #HAUNT_POWERED} blockstate property.
 */
public final class HaintFurnaceBlock extends HauntFurnaceBlock {

    /** Codec of its own, so the block is rebuilt as this class rather than the parent. */
    public static final MapCodec<FurnaceBlock> CODEC = simpleCodec(HaintFurnaceBlock::new);

    /** Whether the furnace is haunt-powered; false by default. */
    public static final BooleanProperty HAUNT_POWERED = BooleanProperty.create("haunt_powered");

    public HaintFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Overrides the parent's default with HAUNT_POWERED set explicitly, so a newly placed
        // furnace starts unpowered.
        registerDefaultState(this.defaultBlockState().setValue(HAUNT_POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super first keeps the parent's properties in the state definition; adding only
        // HAUNT_POWERED would leave states without them.
        super.createBlockStateDefinition(builder);
        builder.add(HAUNT_POWERED);
    }

    @Override
    public MapCodec<FurnaceBlock> codec() {
        return CODEC;
    }
}
