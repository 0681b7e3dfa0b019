/*
 * Describes a gravestone block with a block entity and a ticker that runs only on the server.
 * Placement turns the grave toward the placer, and the outline is an 8-px slab chosen by FACING's
 * axis and DEPTH. Placing a grave, or using it with an empty hand, runs a naming claim. The block
 * entity is told naming begins and then asked whether that player may name it; if so, the client
 * is told to open the naming screen, provided it has that channel. When the block is replaced by a
 * different block, SpiritWorkstations is told of the removal before the base removal runs.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.entity.mob.SpiritWorkstations;
import com.meldevel.mortalexpansion.network.GraveNamePayloads;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A gravestone slab. FACING points toward the body; DEPTH places the slab in the north or west half
 * (0), the centre (1) or the south or east half (2) of the block; NATURAL marks worldgen graves.
 * The inscription is drawn on the face toward FACING.
 */
public class GraveBlock extends BaseEntityBlock {
    public static final MapCodec<GraveBlock> CODEC = simpleCodec(GraveBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Values 0–2 index the second dimension of SHAPES.
     */
    public static final IntegerProperty DEPTH = IntegerProperty.create("depth", 0, 2);
    public static final BooleanProperty NATURAL = BooleanProperty.create("natural");
    /** Shapes by [facing on the X axis ? 1 : 0][depth]. */
    private static final VoxelShape[][] SHAPES = {
            {Block.box(0, 0, 0, 16, 16, 8), Block.box(0, 0, 4, 16, 16, 12), Block.box(0, 0, 8, 16, 16, 16)},
            {Block.box(0, 0, 0, 8, 16, 16), Block.box(4, 0, 0, 12, 16, 16), Block.box(8, 0, 0, 16, 16, 16)}};

    public GraveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(DEPTH, 1)
                .setValue(NATURAL, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, DEPTH, NATURAL);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    private static VoxelShape shape(BlockState state) {
        // Example: FACING south with DEPTH 2 selects SHAPES[0][2], the slab at z 8–16.
        return SHAPES[state.getValue(FACING).getAxis() == Direction.Axis.X ? 1 : 0][state.getValue(DEPTH)];
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state);
    }

    /**
     * Block-local centre of the inscription: 0.002 outside the face toward FACING, centred across
     * it, at half height.
     */
    public static Vec3 inscriptionAnchor(BlockState state) {
        Direction facing = state.getValue(FACING);
        AABB bounds = shape(state).bounds();
        // For FACING south (positive Z) at depth 2, the front is bounds.maxZ = 1.0 and out = 1.0 +
        // 0.002 × 1 = 1.002. Facing north uses minZ and a step of −1, so the anchor sits just
        // outside that face instead.
        double front = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE
                ? bounds.max(facing.getAxis()) : bounds.min(facing.getAxis());
        double out = front + 0.002 * (facing.getAxis() == Direction.Axis.X ? facing.getStepX() : facing.getStepZ());
        return facing.getAxis() == Direction.Axis.X ? new Vec3(out, 0.5, 0.5) : new Vec3(0.5, 0.5, out);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player looking north places a grave facing south, so the inscription face points back
        // at them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * A player who places a grave, or uses an unnamed one, may name it: the claim is recorded and
     * their naming screen opens. Returns whether they may name it.
     */
    private static boolean claim(Level level, BlockPos pos, ServerPlayer player) {
        // Without a grave block entity there is nothing to claim, so the player may not name it.
        if (!(level.getBlockEntity(pos) instanceof GraveBlockEntity grave)) {
            return false;
        }
        // beginNaming is called on every claim attempt, before canPlayerName is asked.
        grave.beginNaming(player);
        if (!grave.canPlayerName(player)) {
            return false;
        }
        // The open request goes only to clients that registered that payload channel. Others still
        // get true, so the use succeeds without a screen appearing.
        if (player.connection.hasChannel(GraveNamePayloads.OpenGraveName.TYPE)) {
            PacketDistributor.sendToPlayer(player, new GraveNamePayloads.OpenGraveName(pos));
        }
        return true;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (placer instanceof ServerPlayer player) {
            // The claim result is ignored here; the grave stays placed whether or not the player
            // may name it.
            claim(level, pos, player);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // On the client the player is never a ServerPlayer, so this gives PASS there. The server
        // gives SUCCESS only when the claim is allowed.
        return player instanceof ServerPlayer serverPlayer && claim(level, pos, serverPlayer)
                ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // The worker reverts during the block change itself, before the block entity goes.
        if (!next.is(this) && level instanceof ServerLevel serverLevel
                && level.getBlockEntity(pos) instanceof GraveBlockEntity grave) {
            SpiritWorkstations.removed(serverLevel, grave);
        }
        super.onRemove(state, level, pos, next, moving);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GraveBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. createTickerHelper returns null when the requested type is not
        // the grave's type.
        return level.isClientSide ? null
                : createTickerHelper(type, ModBlockEntities.GRAVE.get(), GraveBlockEntity::serverTick);
    }
}
