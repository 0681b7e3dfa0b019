/*
 * Simulates how haunt spreads and decays across loaded chunks, once per in-game day, and how it
 * leaks from players into the chunk they stand in. Load and unload events keep a per-level set of
 * packed chunk positions. Each post-level tick runs the leak check, which gates itself to every
 * 200 ticks. The tick starts the daily simulation only when the day number changes. That
 * simulation snapshots starting values and plans every change in a separate map: ward decay,
 * spread to one random neighbour, drift toward the natural floor, and bloodstone conversion. It
 * then applies only the net differences through HauntManager.addPoints, so stored fractions
 * survive. Spread and drift read the snapshot, so a chunk raised this day does not spread further
 * within the same day.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Simulates day-by-day spread and decay of haunt levels across loaded
 * chunks, and periodic leaks of haunt from players into their chunk.
 */
public final class HauntSimulationHandler {

    private HauntSimulationHandler() {}

    private static final long TICKS_PER_DAY = 24_000L;
    private static final float SPREAD_CHANCE_PER_TIER = 0.075f;
    private static final float DECAY_CHANCE = 0.10f;
    private static final long PLAYER_LEAK_CHECK_INTERVAL = 200L;
    private static final float PLAYER_LEAK_CHANCE_PER_TIER = 0.0025f;
    private static final float BLOODSTONE_CONVERSION_CHANCE = 0.0025f;

    /**
     * Zero for empty chunks, otherwise 0.075 times the tier id plus one. For example, tier id 2
     * gives 0.075 * 3 = 0.225.
     */
    private static float spreadChance(int level) {
        return level <= 0
                ? 0.0f
                : SPREAD_CHANCE_PER_TIER
                        * (HauntTier.fromValue(level).id() + 1);
    }

    /**
     * East, west, south and north neighbours in chunk coordinates; spread picks one at random.
     */
    private static final int[][] CARDINAL_OFFSETS = {
            { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 }
    };

    /**
     * Keyed weakly by level so a level's set can be dropped once the level itself is no longer
     * referenced. Positions are stored as packed ChunkPos longs.
     */
    private static final Map<ServerLevel, Set<Long>> LOADED_CHUNKS =
            new WeakHashMap<>();
    /**
     * Last day number seen for each level; a change triggers one simulation.
     */
    private static final Map<ServerLevel, Long> LAST_DAY = new WeakHashMap<>();

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !NaturalHauntGenerator.supportsDimension(level)
                || !(event.getChunk() instanceof LevelChunk chunk)) return;
        // Only LevelChunks in supported server dimensions are tracked, which is the same filter
        // the unload handler uses.
        LOADED_CHUNKS.computeIfAbsent(level, ignored -> new HashSet<>())
                .add(chunk.getPos().toLong());
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !NaturalHauntGenerator.supportsDimension(level)) return;
        Set<Long> loaded = LOADED_CHUNKS.get(level);
        // The set may not exist yet if no chunk in the level was tracked, so null is tolerated.
        if (loaded != null) loaded.remove(event.getChunk().getPos().toLong());
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !NaturalHauntGenerator.supportsDimension(level)) return;

        // Runs on every tick call; the 200-tick gate is inside the method.
        runPlayerHauntLeakChecks(level);

        // floorDiv keeps day numbers consistent even for negative day time. For example, 23,999 is
        // day 0 and 24,000 is day 1.
        long currentDay = Math.floorDiv(level.getDayTime(), TICKS_PER_DAY);
        Long lastDay = LAST_DAY.put(level, currentDay);
        // The first tick for a level only records the day. After that, any change runs the
        // simulation, including time set backwards, but it runs once even if several days were
        // skipped.
        if (lastDay == null || lastDay == currentDay) return;

        runDailySimulation(level);
    }

    /**
     * Every 200 ticks, a haunted player standing in a less haunted, unwarded
     * chunk may move one point into it; higher player tiers leak more often.
     */
    private static void runPlayerHauntLeakChecks(ServerLevel level) {
        // Uses game time, which always advances, rather than day time, which commands can change.
        if (level.getGameTime() % PLAYER_LEAK_CHECK_INTERVAL != 0L) return;

        RandomSource random = level.getRandom();
        for (ServerPlayer player : level.players()) {
            int playerValue = PlayerHauntManager.getValue(player);
            HauntTier playerTier = HauntTier.fromValue(playerValue);
            if (playerTier == HauntTier.VOID) continue;

            BlockPos pos = player.blockPosition();
            if (PurificationWardTracker.isChunkProtected(level, new ChunkPos(pos))) {
                continue;
            }

            int chunkValue = HauntManager.getValue(level, pos);
            // Haunt only flows from a player into a chunk holding less than the player.
            if (chunkValue >= playerValue) continue;

            // Grows linearly with the player's tier id. For example, tier id 4 gives 0.0025 * 4 =
            // 1% per check.
            float leakChance = PLAYER_LEAK_CHANCE_PER_TIER * playerTier.id();
            if (random.nextFloat() >= leakChance) continue;

            // Moves one point: the chunk gains it and the player loses it.
            HauntManager.addPoints(level, pos, 1);
            PlayerHauntManager.addPoints(player, -1);
        }
    }

    public static void runDailySimulation(ServerLevel level) {
        Set<Long> tracked = LOADED_CHUNKS.get(level);
        if (tracked == null || tracked.isEmpty()) return;

        ArrayList<LevelChunk> loadedChunks = new ArrayList<>();
        Map<Long, LevelChunk> chunksByPos = new HashMap<>();
        // Iterates a copy so the tracked set can change during the loop. Positions whose chunk is
        // no longer available are skipped.
        for (long packedPos : new HashSet<>(tracked)) {
            ChunkPos chunkPos = new ChunkPos(packedPos);
            LevelChunk chunk = level.getChunkSource().getChunkNow(
                    chunkPos.x, chunkPos.z);
            if (chunk == null) continue;

            loadedChunks.add(chunk);
            chunksByPos.put(packedPos, chunk);
        }
        if (loadedChunks.isEmpty()) return;

        // Whole values at the start of the day. Every later decision reads these, not values
        // changed earlier in the same pass.
        Map<Long, Integer> startingValues = new HashMap<>();
        for (LevelChunk chunk : loadedChunks) {
            startingValues.put(chunk.getPos().toLong(),
                    HauntManager.getValue(level, chunk.getPos()));
        }

        Map<Long, Integer> resultingValues = new HashMap<>(startingValues);
        // Each loaded ward-protected chunk is planned to lose one point a day, down to zero. These
        // chunks are also excluded from spread and drift below.
        Set<Long> wardProtectedChunks = PurificationWardTracker.protectedLoadedChunks(
                level, chunksByPos.keySet());
        for (long protectedKey : wardProtectedChunks) {
            int value = resultingValues.getOrDefault(
                    protectedKey, startingValues.getOrDefault(protectedKey, 0));
            if (value > 0) resultingValues.put(protectedKey, value - 1);
        }

        RandomSource random = level.getRandom();
        for (LevelChunk chunk : loadedChunks) {
            // Called once for each loaded chunk on each simulated day, whatever that chunk's haunt
            // level.
            GraveyardStoneWeathering.sample(level, chunk);

            long sourceKey = chunk.getPos().toLong();
            int sourceValue = startingValues.getOrDefault(sourceKey, 0);
            HauntTier sourceTier = HauntTier.fromValue(sourceValue);
            boolean sourceWardProtected = wardProtectedChunks.contains(sourceKey);

            if (!sourceWardProtected && sourceValue > 0
                    && random.nextFloat() < spreadChance(sourceValue)) {
                int[] offset = CARDINAL_OFFSETS[random.nextInt(CARDINAL_OFFSETS.length)];
                ChunkPos sourcePos = chunk.getPos();
                ChunkPos targetPos = new ChunkPos(
                        sourcePos.x + offset[0], sourcePos.z + offset[1]);
                long targetKey = targetPos.toLong();
                // Neither infect nor be infected across a loaded ward.
                if (chunksByPos.containsKey(targetKey)
                        && !wardProtectedChunks.contains(targetKey)) {
                    int targetValue = startingValues.getOrDefault(targetKey, 0);
                    int plannedValue = resultingValues.getOrDefault(targetKey, targetValue);
                    // A target already planned at MAX_VALUE is left unchanged.
                    if (plannedValue < HauntTier.MAX_VALUE) {
                        resultingValues.put(targetKey, plannedValue + 1);
                    }
                }
            }

            // With a 10% chance, the value moves one point toward the chunk's natural floor,
            // downward if it is above it and upward if it is below.
            if (!sourceWardProtected && random.nextFloat() < DECAY_CHANCE) {
                int floorValue = determineSourceFloorValue(chunk);
                int plannedValue = resultingValues.getOrDefault(sourceKey, sourceValue);
                if (plannedValue > floorValue) {
                    resultingValues.put(sourceKey,
                            Math.max(floorValue, plannedValue - 1));
                } else if (plannedValue < floorValue) {
                    resultingValues.put(sourceKey,
                            Math.min(floorValue, plannedValue + 1));
                }
            }

            // Only chunks starting at Dead Rising or higher can convert, and warded chunks are not
            // excluded. A successful conversion costs one point but never pushes the value below
            // the floor.
            if (sourceTier.id() >= HauntTier.DEAD_RISING.id()
                    && random.nextFloat() < BLOODSTONE_CONVERSION_CHANCE
                    && tryConvertDiamondOre(level, chunk, random)) {
                int floorValue = determineSourceFloorValue(chunk);
                int plannedValue = resultingValues.getOrDefault(sourceKey, sourceValue);
                if (plannedValue > floorValue) {
                    resultingValues.put(sourceKey,
                            Math.max(floorValue, plannedValue - 1));
                }
            }
        }

        // Applies only net changes. The delta goes through addPoints, so any fraction is kept and
        // the result is clamped by HauntManager.
        for (Map.Entry<Long, Integer> entry : resultingValues.entrySet()) {
            int original = startingValues.getOrDefault(entry.getKey(), 0);
            int result = entry.getValue();
            if (result != original && chunksByPos.containsKey(entry.getKey())) {
                HauntManager.addPoints(level,
                        new ChunkPos(entry.getKey()), result - original);
            }
        }
    }

    /** Converts one randomly chosen diamond ore block in the chunk to Bloodstone ore. */
    private static boolean tryConvertDiamondOre(
            ServerLevel level, LevelChunk chunk, RandomSource random) {
        ChunkPos chunkPos = chunk.getPos();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos selected = null;
        // Number of diamond ore blocks found so far, which drives the one-in-n replacement chance.
        int candidatesSeen = 0;

        // Scans every block of the chunk from the minimum to the maximum build height.
        for (int y = level.getMinBuildHeight();
                y < level.getMaxBuildHeight(); y++) {
            for (int localX = 0; localX < 16; localX++) {
                for (int localZ = 0; localZ < 16; localZ++) {
                    cursor.set(chunkPos.getMinBlockX() + localX, y,
                            chunkPos.getMinBlockZ() + localZ);
                    BlockState state = chunk.getBlockState(cursor);
                    if (!state.is(Blocks.DIAMOND_ORE)
                            && !state.is(Blocks.DEEPSLATE_DIAMOND_ORE)) continue;

                    candidatesSeen++;
                    // Classic reservoir sampling selects uniformly without
                    // retaining every matching position.
                    if (random.nextInt(candidatesSeen) == 0) {
                        // Copies the position because the cursor is changed on the next step.
                        selected = cursor.immutable();
                    }
                }
            }
        }
        // A chunk with no diamond ore returns false, and the caller leaves its haunt value as it
        // was.
        if (selected == null) return false;
        // UPDATE_ALL updates neighbours and sends the change to clients. The result reports whether
        // the block was actually set.
        return level.setBlock(selected,
                ModBlocks.BLOODSTONE_ORE.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    /** The chunk's natural starting value, which daily decay drifts toward. */
    public static int determineSourceFloorValue(LevelChunk chunk) {
        // Recomputed from NaturalHauntGenerator on each call rather than stored, and placed at the
        // midpoint of that initial tier, like the value seeded on chunk load.
        return NaturalHauntGenerator.determineInitialTier(
                chunk.getLevel(), chunk).midpointValue();
    }

    /**
     * Tier holding the floor value, which is the chunk's natural initial tier.
     */
    public static HauntTier determineSourceFloor(LevelChunk chunk) {
        return HauntTier.fromValue(determineSourceFloorValue(chunk));
    }
}
