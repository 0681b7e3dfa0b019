/*
 * The wall-mounted twin of the standing spirit torch. It turns off when
 * SpiritSignals.saltPowersSupport reports the block it hangs on as powered. It gives zero vanilla
 * redstone signal in every direction and draws SpiritSignals particles. Placement and removal pass
 * the old and new states to SpiritTorchBarrierTracker, keeping the barrier records in step with
 * the world.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.entity.mob.SpiritTorchBarrierTracker;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The wall spirit torch. It goes out when powered Holy Salt lies beside its support, gives no
 * ordinary redstone power (its signal is read through SpiritSignals), and keeps its level's
 * spirit torch barriers up to date.
 */
public class SpiritWallTorchBlock extends RedstoneWallTorchBlock {
    /**
     * Rebuilds the block from properties only.
     */
    public static final MapCodec<RedstoneWallTorchBlock> CODEC = simpleCodec(SpiritWallTorchBlock::new);

    public SpiritWallTorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<RedstoneWallTorchBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean hasNeighborSignal(Level level, BlockPos pos, BlockState state) {
        // The support is the block behind the torch, opposite FACING. For example, a torch facing
        // north hangs on the block one step south. The torch is lit only while this returns false.
        return SpiritSignals.saltPowersSupport(level, pos.relative(state.getValue(FACING).getOpposite()));
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Not a signal source, so wires never connect to it.
        return false;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Zero weak power in every direction, whatever the lit state.
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Zero strong power too, so the wall it hangs on is never powered through it.
        return 0;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-side display only, shared with the standing torch through SpiritSignals.
        SpiritSignals.particles(state, level, pos, random);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        super.onPlace(state, level, pos, old, moving);
        // Runs after super so the tracker sees the torch already in place, with the old state
        // first.
        SpiritTorchBarrierTracker.onBlockChanged(level, pos, old, state);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Runs before super, while the torch still stands, with the torch state first and its
        // replacement second.
        SpiritTorchBarrierTracker.onBlockChanged(level, pos, state, next);
        super.onRemove(state, level, pos, next, moving);
    }
}
