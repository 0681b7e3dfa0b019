package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.EctoFluidBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * An ectoplasm pipe, plain or purified. An arm shows toward each neighbour that holds fluid on the
 * facing side, unless that side is disabled. Clicking an arm cycles that side's mode; clicking the
 * core cycles the clicked face, so a retracted arm can be brought back.
 */
public class EctoPipeBlock extends PipeBlock implements EntityBlock {
    public static final MapCodec<EctoPipeBlock> CODEC = simpleCodec(EctoPipeBlock::new);
    /** Half the width of the stone core, 6 px. */
    private static final float CORE = 0.375F;

    public EctoPipeBlock(BlockBehaviour.Properties properties) {
        super(CORE, properties);
        BlockState state = stateDefinition.any();
        for (Direction side : Direction.values()) state = state.setValue(PROPERTY_BY_DIRECTION.get(side), false);
        registerDefaultState(state);
    }

    @Override
    protected MapCodec<? extends PipeBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    /**
     * The state with every arm worked out again. A pipe with no block entity yet counts every side
     * as normal.
     */
    public static BlockState connections(Level level, BlockPos pos, BlockState state) {
        EctoFluidBlockEntity pipe = level.getBlockEntity(pos) instanceof EctoFluidBlockEntity be ? be : null;
        for (Direction side : Direction.values()) {
            boolean open = pipe == null || pipe.mode(side) != EctoFluidBlockEntity.DISABLED;
            state = state.setValue(PROPERTY_BY_DIRECTION.get(side), open
                    && level.getCapability(Capabilities.FluidHandler.BLOCK, pos.relative(side), side.getOpposite()) != null);
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return connections(context.getLevel(), context.getClickedPos(), defaultBlockState());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return level instanceof Level real ? connections(real, pos, state) : state;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof EctoFluidBlockEntity pipe) {
            // A hit beyond the core lies on the arm it points along; within the core, the face counts.
            Vec3 local = hit.getLocation().subtract(pos.getCenter());
            double reach = Math.max(Math.abs(local.x), Math.max(Math.abs(local.y), Math.abs(local.z)));
            pipe.cycle(reach > CORE ? Direction.getNearest(local.x, local.y, local.z) : hit.getDirection());
            BlockState connected = connections(level, pos, state);
            if (!connected.equals(state)) {
                level.setBlock(pos, connected, Block.UPDATE_ALL);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EctoFluidBlockEntity(pos, state);
    }
}
