package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Mining semantics for the area shovels. Breaking a block also digs the surrounding 3x3 plane on the
 * targeted face. Holding right-click on spectralite digs a bounded connected blob.
 */
public final class AreaShovelMining {
    /** Bounded connected-dig limit — keeps worst-case work constant regardless of target size. */
    public static final int CONNECTED_LIMIT = 64;

    /**
     * True while this class breaks blocks itself. The break and drop events raised by those breaks
     * then neither queue new jobs nor confirm old ones.
     */
    private static final ThreadLocal<Boolean> BREAKING = ThreadLocal.withInitial(() -> false);
    /** Plane jobs queued at break time, drained at LevelTickEvent.Post. */
    private static final Map<ServerLevel, List<Job>> QUEUED = new WeakHashMap<>();

    /** Left-click target handoff: remembers the clicked face for the following break event. */
    private record Target(ServerLevel level, BlockPos pos, ItemStack tool, Direction face, long expires) {}
    /**
     * Weak keys, so an entry never keeps a removed player alive. Each entry is used by at most one
     * break.
     */
    private static final Map<ServerPlayer, Target> TARGETS = new WeakHashMap<>();

    /**
     * Runs at LOWEST priority, after other handlers. A canceled click is not recorded.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void targeted(PlayerInteractEvent.LeftClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // An aborted dig clears the remembered face, so it cannot apply to a later break.
        if (event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.ABORT) {
            TARGETS.remove(player);
            return;
        }
        if (event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.START
                && event.getFace() != null && areaTool(player.getMainHandItem())) {
            // Expires 20 * 60 = 1200 game ticks ahead. The position is stored as an immutable copy
            // because it outlives the event.
            TARGETS.put(player, new Target(player.serverLevel(), event.getPos().immutable(),
                    player.getMainHandItem(), event.getFace(), player.serverLevel().getGameTime() + 20 * 60L));
        }
    }

    /** The face from this break's preceding click, else from a fresh ray pick; null if neither matches. */
    private static Direction targetedFace(ServerPlayer player, BlockPos pos) {
        // Removed even when it does not match, so a target is never reused.
        Target target = TARGETS.remove(player);
        // The tool is compared by identity, so a swapped stack, even of the same item, falls back
        // to the ray pick.
        if (target != null && target.level() == player.serverLevel() && target.pos().equals(pos)
                && target.tool() == player.getMainHandItem() && target.expires() >= player.serverLevel().getGameTime()) {
            return target.face();
        }
        // The fallback only counts if the pick hits exactly the broken block.
        HitResult hit = player.pick(player.blockInteractionRange(), 1.0F, false);
        return hit instanceof BlockHitResult block && hit.getType() == HitResult.Type.BLOCK
                && block.getBlockPos().equals(pos) ? block.getDirection() : null;
    }

    /**
     * A queued plane dig. It runs only once confirmed by the origin's drops; a creative break has no
     * drops, so it starts confirmed.
     */
    private static final class Job {
        final ServerPlayer player;
        final BlockPos origin;
        final Block block;
        final ItemStack tool;
        final Direction.Axis facing;
        boolean confirmed;

        Job(ServerPlayer player, BlockPos origin, Block block, Direction face) {
            this.player = player;
            this.origin = origin.immutable();
            this.block = block;
            // The main-hand stack instance, compared by identity when the job runs.
            this.tool = player.getMainHandItem();
            this.facing = face.getAxis();
            // Creative breaks raise no drops, so the job would otherwise never be confirmed.
            this.confirmed = player.gameMode.isCreative();
        }
    }

    private AreaShovelMining() {}

    /**
     * Both shovels dig planes. Only spectralite digs connected blobs.
     */
    public static boolean areaTool(ItemStack stack) {
        return stack.is(ModItems.BLOODSTONE_SHOVEL.get()) || stack.is(ModItems.SPECTRALITE_SHOVEL.get());
    }

    public static boolean allowed(ServerPlayer player, BlockPos pos, ItemStack tool) {
        ServerLevel level = player.serverLevel();
        // Unloaded chunks, out-of-border and out-of-height positions are rejected before the block
        // state below is read.
        if (!player.isAlive() || player.gameMode.getGameModeForPlayer() == GameType.SPECTATOR
                || tool.isEmpty() || !areaTool(tool) || !level.hasChunkAt(pos)
                || !level.getWorldBorder().isWithinBounds(pos)
                || pos.getY() < level.getMinBuildHeight() || pos.getY() >= level.getMaxBuildHeight()
                || !level.mayInteract(player, pos)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        // A negative destroy speed marks an unbreakable block. Blocks that need a proper tool are
        // only dug if this tool qualifies.
        return state.is(BlockTags.MINEABLE_WITH_SHOVEL)
                && state.getDestroySpeed(level, pos) >= 0.0F
                && (!state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state));
    }

    /** Breaking a mineable shovel block queues a dig of the eight surrounding blocks in the face's plane. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void mined(BlockEvent.BreakEvent event) {
        // Breaks made by plane or connected never chain into further area digs.
        if (BREAKING.get() || !(event.getPlayer() instanceof ServerPlayer player)) return;
        // Sneaking mines a single block.
        if (!player.isShiftKeyDown() && allowed(player, event.getPos(), player.getMainHandItem())) {
            Direction face = targetedFace(player, event.getPos());
            // Without a reliable face, no plane can be chosen, so no job is queued.
            if (face == null) return;
            // Not dug inside the break event; queued for the tick-post drain instead.
            QUEUED.computeIfAbsent(player.serverLevel(), unused -> new ArrayList<>())
                    .add(new Job(player, event.getPos(), event.getState().getBlock(), face));
        }
    }

    /** Confirms a queued job when its origin block drops for the same player and tool item. */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void drops(BlockDropsEvent event) {
        // Also receives canceled drop events, so a break whose drops were canceled still confirms
        // its job.
        if (BREAKING.get() || !(event.getBreaker() instanceof ServerPlayer player)) return;
        List<Job> jobs = QUEUED.get(event.getLevel());
        if (jobs == null) return;
        for (Job job : jobs) {
            // Matches by item type only. The tick drain still requires the original stack in the
            // main hand.
            if (job.player == player && job.origin.equals(event.getPos())
                    && event.getTool().getItem() == job.tool.getItem()) {
                job.confirmed = true;
            }
        }
    }

    /** Drops queued jobs and targets of an unloading level. */
    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            QUEUED.remove(level);
            // Targets are keyed by player, so they are removed by level here.
            TARGETS.values().removeIf(target -> target.level() == level);
        }
    }

    /** Runs the queued planes whose origin block is gone and whose player is still in reach. */
    @SubscribeEvent
    public static void tick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Each level's queue is drained once. Jobs skipped below are discarded, not retried.
        List<Job> jobs = QUEUED.remove(level);
        if (jobs == null) return;
        for (Job job : jobs) {
            ServerPlayer player = job.player;
            // An origin still holding the same block means the break did not happen. Reach allows
            // 3 extra blocks: a 4.5 range gives 7.5² = 56.25.
            if (!job.confirmed
                    || !player.isAlive() || player.serverLevel() != level
                    || player.gameMode.getGameModeForPlayer() == GameType.SPECTATOR || player.isShiftKeyDown()
                    || player.getMainHandItem() != job.tool || job.tool.isEmpty()
                    || !level.hasChunkAt(job.origin)
                    || level.getBlockState(job.origin).is(job.block)
                    || job.origin.getCenter().distanceToSqr(player.getEyePosition())
                    > Math.pow(player.blockInteractionRange() + 3.0, 2)) {
                continue;
            }
            plane(player, job.origin, job.facing, job.tool);
        }
    }

    /** Breaks one block as the player; true only if the block actually changed. */
    private static boolean destroy(ServerPlayer player, BlockPos pos, ItemStack original) {
        // Re-checked per block, since an earlier break may have swapped or broken the tool, or
        // changed the block.
        if (player.getMainHandItem() != original || !allowed(player, pos, original)) return false;
        BlockState before = player.serverLevel().getBlockState(pos);
        if (!player.gameMode.destroyBlock(pos)) return false;
        // A block replaced by the same block type counts as not broken.
        return !player.serverLevel().getBlockState(pos).is(before.getBlock());
    }

    /** Digs the eight blocks around the origin in the plane perpendicular to the facing axis. */
    public static void plane(ServerPlayer player, BlockPos origin, Direction.Axis facing, ItemStack tool) {
        // The previous flag value is restored in finally, so nested digs keep it set.
        boolean prior = BREAKING.get();
        BREAKING.set(true);
        try {
            for (int y = -1; y <= 1; y++)
                for (int side = -1; side <= 1; side++)
                    if (y != 0 || side != 0) {
                        // Offsets span the plane perpendicular to the face axis. Facing Y varies x
                        // and z. Skipping (0, 0) leaves the eight blocks around the already broken
                        // origin.
                        BlockPos pos = switch (facing) {
                            case X -> origin.offset(0, y, side);
                            case Y -> origin.offset(side, 0, y);
                            case Z -> origin.offset(side, y, 0);
                        };
                        // A failed block does not stop the remaining ones.
                        destroy(player, pos, tool);
                    }
        }
        finally { BREAKING.set(prior); }
    }

    /** Breadth-first dig of connected allowed blocks with the spectralite shovel, up to CONNECTED_LIMIT. */
    public static int connected(ServerPlayer player, BlockPos origin) {
        // The loop stops as soon as this stack leaves the main hand or breaks (becomes empty).
        ItemStack tool = player.getMainHandItem();
        if (!tool.is(ModItems.SPECTRALITE_SHOVEL.get()) || !allowed(player, origin, tool)) return 0;
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        HashSet<BlockPos> seen = new HashSet<>();
        queue.add(origin.immutable());
        // The origin is marked seen, so its neighbours never requeue it.
        seen.add(origin.immutable());
        int count = 0;
        boolean prior = BREAKING.get();
        BREAKING.set(true);
        try {
            // At most 64 blocks are broken. The queue may still hold more, which are dropped.
            while (!queue.isEmpty() && count < CONNECTED_LIMIT && player.getMainHandItem() == tool && !tool.isEmpty()) {
                BlockPos pos = queue.removeFirst();
                // A block that did not break does not spread to its neighbours.
                if (!destroy(player, pos, tool)) continue;
                count++;
                for (Direction direction : Direction.values()) {
                    BlockPos next = pos.relative(direction);
                    // seen.add skips positions already visited.
                    if (seen.add(next) && allowed(player, next, tool)) queue.addLast(next);
                }
            }
        } finally {
            BREAKING.set(prior);
        }
        // The number of blocks actually broken, 0 when the origin is not allowed.
        return count;
    }
}
