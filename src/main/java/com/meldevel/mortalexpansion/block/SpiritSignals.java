package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Read-only sampling of spirit-torch signals for Holy Salt wire. These signals are separate from
 * ordinary redstone power.
 */
public final class SpiritSignals {

    private SpiritSignals() {}

    /** Pale grey dust particle. */
    public static final DustParticleOptions DUST =
            new DustParticleOptions(new Vector3f(0.90f, 0.90f, 0.90f), 1.0f);

    /** Whether the state is a spirit torch, standing or on a wall. */
    public static boolean isTorch(BlockState state) {
        return state.is(ModBlocks.SPIRIT_TORCH.get()) || state.is(ModBlocks.SPIRIT_WALL_TORCH.get());
    }

    /**
     * The torch's signal toward {@code towardReceiver}: a lit floor torch powers every direction
     * but down, a lit wall torch every direction but toward its holder.
     */
    private static int torchSignal(BlockState state, Direction towardReceiver) {
        // LIT is only read after isTorch passes, so a non-torch state without that property is
        // never queried.
        if (!isTorch(state) || !state.getValue(RedstoneTorchBlock.LIT)) {
            return 0;
        }
        if (state.is(ModBlocks.SPIRIT_WALL_TORCH.get())) {
            // A wall torch's FACING points away from its holder. A torch facing north hangs on the
            // block to its south, and that southward direction gets 0.
            return towardReceiver == state.getValue(WallTorchBlock.FACING).getOpposite() ? 0 : 15;
        }
        return towardReceiver == Direction.DOWN ? 0 : 15;
    }

    /**
     * Greatest spirit-torch input reaching a receiver through any of its six faces, including
     * torches below a conductor next to it.
     */
    public static int input(Level level, BlockPos receiver) {
        int strongest = 0;
        for (Direction side : Direction.values()) {
            BlockPos at = receiver.relative(side);
            if (!level.hasChunkAt(at)) {
                continue;
            }
            BlockState state = level.getBlockState(at);
            // side.getOpposite() is the direction from the neighbour back toward the receiver.
            strongest = Math.max(strongest, torchSignal(state, side.getOpposite()));
            // A torch under an adjacent conductor powers up into it, and the receiver beside that
            // conductor gets the same signal.
            if (state.isRedstoneConductor(level, at)) {
                BlockState under = level.getBlockState(at.below());
                strongest = Math.max(strongest, torchSignal(under, Direction.UP));
            }
        }
        return strongest;
    }

    /**
     * Whether powered Holy Salt lies next to the support block on any side except below it.
     */
    public static boolean saltPowersSupport(Level level, BlockPos support) {
        for (Direction side : Direction.values()) {
            BlockPos at = support.relative(side);
            if (!level.hasChunkAt(at)) {
                continue;
            }
            BlockState state = level.getBlockState(at);
            // Salt directly below the support never counts, even when it is powered.
            if (state.is(ModBlocks.HOLY_SALT.get()) && state.getValue(HolySaltWireBlock.POWER) > 0
                    && side != Direction.DOWN) {
                return true;
            }
        }
        return false;
    }

    /** Flame particles of a lit torch; wall torches are offset toward their holder. */
    public static void particles(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Reads LIT without checking for it, so callers must pass a torch state that has the
        // property.
        if (!state.getValue(RedstoneTorchBlock.LIT)) {
            return;
        }
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.7;
        double z = pos.getZ() + 0.5;
        // Wall torches move toward their holder by 0.27 and up by 0.22. For example, a holder to
        // the east places the flame at x + 0.77, y + 0.92.
        if (state.hasProperty(WallTorchBlock.FACING)) {
            Direction holder = state.getValue(WallTorchBlock.FACING).getOpposite();
            x += holder.getStepX() * 0.27;
            z += holder.getStepZ() * 0.27;
            y += 0.22;
        }
        level.addParticle(DUST,
                x + (random.nextDouble() - 0.5) * 0.2,
                y + (random.nextDouble() - 0.5) * 0.2,
                z + (random.nextDouble() - 0.5) * 0.2,
                0.0, 0.0, 0.0);
    }
}
