/*
 * Fells a whole tree when a player breaks a log with one of two axes. The break event runs
 * `mined`, which checks the player, tool and block with `allowed`. It then runs `discover`, a
 * breadth-first search over the 26 neighbours of each log, which returns the connected same-family
 * logs or an empty set. When at least two logs come back, a `Job` is queued for that level.
 * `drops` marks the job confirmed once the origin block really drops for the same player and tool
 * item. At the end of the level tick, `tick` takes the level's whole list and calls `fell` for
 * each job that is still valid. The `FELLING` flag stops the breaks made by `fell` from entering
 * `mined` and `drops` again.
 */
package com.meldevel.mortalexpansion.item;

import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class TreeAxeFelling {
    /**
     * Caps both `discover` and `fell`. A tree with more than 512 connected logs is not felled at
     * all, because `discover` returns an empty set instead of part of it.
     */
    public static final int MAX_LOGS = 512;
    /**
     * The radii are measured from the origin on each axis, so the search box is 33 blocks wide
     * (origin ±16) and 129 tall (origin ±64).
     */
    public static final int HORIZONTAL_RADIUS = 16;
    public static final int VERTICAL_RADIUS = 64;

    // Set while this class itself breaks blocks, so its own break and drop events are ignored.
    private static final ThreadLocal<Boolean> FELLING = ThreadLocal.withInitial(() -> false);
    // Fellings waiting for the end of the level tick.
    private static final Map<ServerLevel, List<Job>> QUEUED = new WeakHashMap<>();

    /**
     * Records one break that is waiting for the end of the tick. `tool` keeps the main-hand stack
     * instance. `tick` and `fell` compare it by identity, so swapping or replacing the held stack
     * cancels the felling.
     */
    private static final class Job {
        final ServerPlayer player;
        final BlockPos origin;
        final Block block;
        final ItemStack tool;
        final Set<BlockPos> logs;
        // True once the origin block actually dropped for this player (always true in creative).
        boolean confirmed;

        Job(ServerPlayer p, BlockPos pos, BlockState state, Set<BlockPos> logs) {
            player = p;
            origin = pos.immutable();
            block = state.getBlock();
            tool = p.getMainHandItem();
            this.logs = logs;
            confirmed = p.gameMode.isCreative();
        }
    }

    private TreeAxeFelling() {
    }

    public static boolean treeTool(ItemStack stack) {
        return stack.is(ModItems.BLOODSTONE_AXE.get()) || stack.is(ModItems.SPECTRALITE_AXE.get());
    }

    /**
     * This gate is used for the origin in `mined` and again for every log in `fell`. A negative
     * destroy speed marks an unbreakable block, and a tool must be correct for drops wherever the
     * block requires one.
     */
    public static boolean allowed(ServerPlayer p, BlockPos pos, ItemStack tool) {
        ServerLevel level = p.serverLevel();
        if (!p.isAlive() || p.gameMode.getGameModeForPlayer() == GameType.SPECTATOR || tool.isEmpty() || !treeTool(tool)
                || !level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos)
                || pos.getY() < level.getMinBuildHeight() || pos.getY() >= level.getMaxBuildHeight()
                || !level.mayInteract(p, pos)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        return state.is(BlockTags.LOGS)
                && state.getDestroySpeed(level, pos) >= 0.0F
                && (!state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state));
    }

    /**
     * A block matches if it is a log and is either the root block itself or in one of the root's
     * family tags. With no matching tags, only the exact root block matches.
     */
    private static boolean family(BlockState state, Block root, List<TagKey<Block>> families) {
        return state.is(BlockTags.LOGS)
                && (state.is(root) || families.stream().anyMatch(state::is));
    }

    // A tree needs natural leaves or wart blocks near one of its logs.
    private static boolean foliage(ServerLevel level, BlockPos log) {
        // Scans a 5×5×5 cube (125 positions) around the log and skips positions in unloaded
        // chunks. Leaves flagged persistent are skipped, while leaves with no such property count.
        for (BlockPos pos : BlockPos.betweenClosed(log.offset(-2, -2, -2), log.offset(2, 2, 2))) {
            if (!level.hasChunkAt(pos)) {
                continue;
            }
            BlockState state = level.getBlockState(pos);
            if (state.is(BlockTags.WART_BLOCKS)) {
                return true;
            }
            if (state.is(BlockTags.LEAVES)
                    && (!state.hasProperty(BlockStateProperties.PERSISTENT)
                            || !state.getValue(BlockStateProperties.PERSISTENT))) {
                return true;
            }
        }
        return false;
    }

    public static Set<BlockPos> discover(ServerLevel level, BlockPos origin) {
        if (!level.hasChunkAt(origin)) {
            return Set.of();
        }
        BlockState root = level.getBlockState(origin);
        if (!root.is(BlockTags.LOGS)) {
            return Set.of();
        }
        // Keeps only those of the ten family tags that the root block belongs to.
        List<TagKey<Block>> families = List.of(
                        BlockTags.OAK_LOGS,
                        BlockTags.SPRUCE_LOGS,
                        BlockTags.BIRCH_LOGS,
                        BlockTags.JUNGLE_LOGS,
                        BlockTags.ACACIA_LOGS,
                        BlockTags.DARK_OAK_LOGS,
                        BlockTags.MANGROVE_LOGS,
                        BlockTags.CHERRY_LOGS,
                        BlockTags.CRIMSON_STEMS,
                        BlockTags.WARPED_STEMS).stream()
                .filter(root::is)
                .toList();

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        HashSet<BlockPos> seen = new HashSet<>();
        LinkedHashSet<BlockPos> logs = new LinkedHashSet<>();
        queue.add(origin.immutable());
        seen.add(origin.immutable());
        boolean canopy = false;

        while (!queue.isEmpty()) {
            BlockPos pos = queue.removeFirst();
            if (!level.hasChunkAt(pos) || !family(level.getBlockState(pos), root.getBlock(), families)) {
                continue;
            }
            // The cap is checked before adding, so the 513th valid log empties the whole result.
            if (logs.size() >= MAX_LOGS) {
                return Set.of();
            }
            logs.add(pos);
            // Foliage is scanned only until the first hit, which avoids 125 lookups for every
            // further log.
            if (!canopy) {
                canopy = foliage(level, pos);
            }
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }
                        BlockPos next = pos.offset(dx, dy, dz);
                        // Bounds are taken from the origin, not from the current log. `seen.add`
                        // runs before the family test, so rejected neighbours are never looked at
                        // twice.
                        if (Math.abs(next.getX() - origin.getX()) > HORIZONTAL_RADIUS
                                || Math.abs(next.getZ() - origin.getZ()) > HORIZONTAL_RADIUS
                                || Math.abs(next.getY() - origin.getY()) > VERTICAL_RADIUS
                                || !seen.add(next)) {
                            continue;
                        }
                        if (!level.hasChunkAt(next) || !family(level.getBlockState(next), root.getBlock(), families)) {
                            continue;
                        }
                        queue.addLast(next);
                    }
                }
            }
        }
        // Without natural foliage the result is empty, so log structures with no canopy are left
        // alone.
        return canopy ? Set.copyOf(logs) : Set.of();
    }

    /**
     * Runs at lowest priority, after other handlers, while the origin is still a log, so
     * `discover` includes it. Sneaking disables felling. A lone log gives size 1 and is skipped,
     * while one log above it gives 2 and is queued.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void mined(BlockEvent.BreakEvent event) {
        if (FELLING.get() || !(event.getPlayer() instanceof ServerPlayer p) || p.isShiftKeyDown()
                || !allowed(p, event.getPos(), p.getMainHandItem())) {
            return;
        }
        Set<BlockPos> logs = discover(p.serverLevel(), event.getPos());
        if (logs.size() < 2) {
            return;
        }
        QUEUED.computeIfAbsent(p.serverLevel(), __ -> new ArrayList<>())
                .add(new Job(p, event.getPos(), event.getState(), logs));
    }

    /**
     * Also receives cancelled drop events. It compares only the tool's item type, not the stack
     * instance.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void drops(BlockDropsEvent event) {
        if (FELLING.get() || !(event.getBreaker() instanceof ServerPlayer p)) {
            return;
        }
        List<Job> jobs = QUEUED.get(event.getLevel());
        if (jobs == null) {
            return;
        }
        for (Job job : jobs) {
            if (job.player == p && job.origin.equals(event.getPos())
                    && event.getTool().getItem() == job.tool.getItem()) {
                job.confirmed = true;
            }
        }
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            QUEUED.remove(level);
        }
    }

    /**
     * The list is removed before processing, so each job runs at most once. A job is skipped
     * unless the origin is no longer its original block and the player's eyes are within
     * interaction range plus 3 blocks. For example, a range of 4.5 gives a limit of 7.5, or 56.25
     * when squared.
     */
    @SubscribeEvent
    public static void tick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        List<Job> jobs = QUEUED.remove(level);
        if (jobs == null) {
            return;
        }
        for (Job job : jobs) {
            ServerPlayer p = job.player;
            if (!job.confirmed || !p.isAlive() || p.serverLevel() != level || p.isShiftKeyDown()
                    || p.getMainHandItem() != job.tool || job.tool.isEmpty() || !level.hasChunkAt(job.origin)
                    || level.getBlockState(job.origin).is(job.block)
                    || job.origin.getCenter().distanceToSqr(p.getEyePosition())
                            > Math.pow(p.blockInteractionRange() + 3.0D, 2.0D)) {
                continue;
            }
            fell(p, job.origin, job.logs, job.tool);
        }
    }

    /**
     * Breaks logs breadth-first from the origin, moving only through the discovered set. The
     * origin itself is only the starting point and is neither broken nor counted. Neighbours are
     * expanded only from the origin or a log actually broken, so a log that fails cuts off those
     * reachable only through it. The loop stops at the cap, when the tool empties, or when the
     * held stack changes. It returns the number of logs broken.
     */
    public static int fell(ServerPlayer p, BlockPos origin, Set<BlockPos> logs, ItemStack tool) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        HashSet<BlockPos> seen = new HashSet<>();
        queue.add(origin);
        seen.add(origin);
        int count = 0;
        // The previous value is restored in `finally`, so a nested call leaves the outer state
        // intact.
        boolean prior = FELLING.get();
        FELLING.set(true);
        try {
            while (!queue.isEmpty() && count < MAX_LOGS && p.getMainHandItem() == tool
                    && !tool.isEmpty()) {
                BlockPos pos = queue.removeFirst();
                if (!pos.equals(origin)) {
                    if (!allowed(p, pos, tool)) {
                        continue;
                    }
                    BlockState before = p.serverLevel().getBlockState(pos);
                    // A log counts only if `destroyBlock` succeeds and the block at that position
                    // has actually changed.
                    if (!p.gameMode.destroyBlock(pos) || p.serverLevel().getBlockState(pos).is(before.getBlock())) {
                        continue;
                    }
                    count++;
                }
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            if (dx == 0 && dy == 0 && dz == 0) {
                                continue;
                            }
                            BlockPos next = pos.offset(dx, dy, dz);
                            if (logs.contains(next) && seen.add(next)) {
                                queue.addLast(next);
                            }
                        }
                    }
                }
            }
        } finally {
            FELLING.set(prior);
        }
        return count;
    }
}
