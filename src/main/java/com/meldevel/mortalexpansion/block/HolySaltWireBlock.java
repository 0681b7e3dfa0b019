/*
 * A redstone-dust-shaped wire that keeps its own POWER from 0 to 15, taken from
 * SpiritSignals.input and from connected wire at one less per step, while the signal overrides
 * report 0 to redstone. Placement and shape updates rebuild the four side connections through
 * connections, which asks wireNeighbor for wire sideways, up over a conductor, or down, and also
 * counts a spirit torch beside it. Adding or removing a wire tells HolySaltBarrierTracker and
 * SanctifiedAreaHandler and, on the server, notifies nearby blocks. Neighbour changes schedule a
 * one-tick update, and tick writes new power only when the state differs, so a change spreads one
 * wire per update.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.entity.mob.HolySaltBarrierTracker;
import com.meldevel.mortalexpansion.sanctification.SanctifiedAreaHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RedstoneSide;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Spirit-torch signal wire. This is deliberately <em>not</em> vanilla redstone: it keeps its own
 * POWER, fed only by spirit torches and other Holy Salt wire, and never emits a redstone signal.
 *
 * <p>Its shape and path search are modeled on vanilla redstone dust: a wire connects sideways, one
 * block up over a conductor, or one block down.
 */
public final class HolySaltWireBlock extends RedStoneWireBlock {

    public HolySaltWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Maps a horizontal direction to its connection property; UP and DOWN fall into the default
     * and give WEST, so both callers pass only Plane.HORIZONTAL directions.
     */
    private static EnumProperty<RedstoneSide> side(Direction direction) {
        return switch (direction) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case EAST -> EAST;
            default -> WEST;
        };
    }

    /** Returns the connected wire position in {@code direction}, or null if there is none. */
    private BlockPos wireNeighbor(LevelAccessor level, BlockPos pos, Direction direction) {
        BlockPos side = pos.relative(direction);
        // The shift turns block coordinates into chunk coordinates; it rounds toward negative
        // infinity, so x = -1 gives chunk -1 and x = 17 gives chunk 1.
        if (!level.hasChunk(side.getX() >> 4, side.getZ() >> 4)) {
            return null; // never look into an unloaded neighbour chunk
        }
        BlockState state = level.getBlockState(side);
        if (state.is(this)) {
            return side;
        }
        // A conductor beside the wire lets it climb to wire on top of that block, but only when
        // the block above this wire is not a conductor. The returned side.above() is higher, which
        // connections marks as UP.
        if (state.isRedstoneConductor(level, side)) {
            return !level.getBlockState(pos.above()).isRedstoneConductor(level, pos.above())
                    && level.getBlockState(side.above()).is(this) ? side.above() : null;
        }
        // No wire and no conductor beside: look for wire one block down. That position is in the
        // same column as the chunk just checked.
        BlockPos down = side.below();
        return level.getBlockState(down).is(this) ? down : null;
    }

    private BlockState connections(LevelAccessor level, BlockPos pos, BlockState state) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = wireNeighbor(level, pos, direction);
            // A spirit torch right beside the wire also gives a side connection.
            BlockPos torch = pos.relative(direction);
            boolean torchBeside = level.hasChunk(torch.getX() >> 4, torch.getZ() >> 4)
                    && SpiritSignals.isTorch(level.getBlockState(torch));
            // UP for a higher neighbour. NONE when there is neither wire nor torch. SIDE
            // otherwise, which covers level wire, lower wire and a torch alone.
            RedstoneSide connection = neighbor != null && neighbor.getY() > pos.getY() ? RedstoneSide.UP
                    : neighbor == null && !torchBeside ? RedstoneSide.NONE : RedstoneSide.SIDE;
            state = state.setValue(side(direction), connection);
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only the connections are set here; POWER keeps its default until the tick scheduled in
        // onPlace computes it.
        return connections(context.getLevel(), context.getClickedPos(), defaultBlockState());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // A DOWN update means the block beneath changed; without support the wire turns to air.
        // Every other update only rebuilds connections and leaves POWER as it is.
        if (direction == Direction.DOWN && !canSurvive(state, level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return connections(level, pos, state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        // A change of power or connections on an existing wire also passes through here; returning
        // early keeps the tracker and the area handler from counting the same wire twice.
        if (old.is(this)) {
            return; // only a state change of an existing wire
        }
        HolySaltBarrierTracker.markPresent(level, pos);
        SanctifiedAreaHandler.addSalt(level, pos);
        if (!level.isClientSide) {
            // Power is first computed one tick after placement, in tick.
            level.scheduleTick(pos, this, 1);
            notifyCircuit(level, pos);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Mirrors onPlace: a plain state change must not unregister the position.
        if (next.is(this)) {
            return; // only a state change of an existing wire
        }
        HolySaltBarrierTracker.invalidate(level, pos);
        SanctifiedAreaHandler.removeSalt(level, pos);
        if (!level.isClientSide) {
            notifyCircuit(level, pos);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block source,
            BlockPos sourcePos, boolean moving) {
        if (level.isClientSide) {
            return;
        }
        // Without support the wire drops its items and is removed. Otherwise power is recomputed
        // one tick later, not during the neighbour update.
        if (!canSurvive(state, level, pos)) {
            dropResources(state, level, pos);
            level.removeBlock(pos, false);
        } else {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Starts from the torch input. Each connected wire then adds its POWER minus 1, so a
        // neighbour at 15 gives 14 and one at 0 gives -1, which is clamped to 0 below.
        int strongest = SpiritSignals.input(level, pos);
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = wireNeighbor(level, pos, direction);
            if (neighbor != null) {
                strongest = Math.max(strongest, level.getBlockState(neighbor).getValue(POWER) - 1);
            }
        }
        BlockState updated = connections(level, pos, state)
                .setValue(POWER, Math.max(0, strongest));
        // Writing and notifying only on a real change is what stops the update chain once the
        // circuit is stable.
        if (!updated.equals(state)) {
            level.setBlock(pos, updated, Block.UPDATE_CLIENTS);
            notifyCircuit(level, pos);
        }
    }

    /**
     * Updates the neighbours of this tile and of each of its six face-neighbours that is loaded.
     */
    private void notifyCircuit(Level level, BlockPos pos) {
        // Wire joined one block up or down sits diagonally, so it is reached only through this
        // second ring of updates. Unloaded positions are skipped.
        level.updateNeighborsAt(pos, this);
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            if (level.hasChunkAt(neighbor)) {
                level.updateNeighborsAt(neighbor, this);
            }
        }
    }

    @Override protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) { return 0; }
    @Override protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) { return 0; }
    @Override protected boolean isSignalSource(BlockState state) { return false; }
    /**
     * Right-click passes, leaving the wire's state unchanged.
     */
    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    /** Salt lines skip vanilla dust's diagonal shape updates. */
    @Override protected void updateIndirectNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos,
            int flags, int recursionLeft) { }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A powered wire shows dust on about one animate tick in five, at a random spot just above
        // the block's floor.
        if (state.getValue(POWER) > 0 && random.nextInt(5) == 0) {
            level.addParticle(SpiritSignals.DUST,
                    pos.getX() + random.nextDouble(), pos.getY() + 0.05, pos.getZ() + random.nextDouble(),
                    0.0, 0.0, 0.0);
        }
    }
}
