/*
 * Keeps, per Level, the Spirit torch positions of each loaded chunk, a torch count per x/z column,
 * and the wall columns SpiritTorchLinks builds from those columns. Chunk loads scan sections,
 * chunk unloads forget them, and block changes add or remove single torches. Each of these paths
 * ends in Index.rebuild, which recomputes all walls and invalidates sanctified areas. The query
 * methods only read the walls from the last rebuild.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.block.SpiritSignals;
import com.meldevel.mortalexpansion.sanctification.SanctifiedAreaHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Indexes Spirit barrier torches as temporary live-level chunk data.
 */
public final class SpiritTorchBarrierTracker {
    /**
     * One Index per level, created lazily by addTorch and onChunkLoad.
     */
    private static final Map<Level, Index> LEVELS = new ConcurrentHashMap<>();

    private SpiritTorchBarrierTracker() {}

    private static final class Index {
        /**
         * A chunk key that is present, even with an empty set, marks that chunk as loaded for wall
         * building.
         */
        final Map<Long, Set<BlockPos>> chunks = new HashMap<>();
        /**
         * Torches per column at any height; zero counts are removed, so keySet holds exactly the
         * columns that have torches.
         */
        final Map<Long, Integer> columns = new HashMap<>();
        Set<Long> walls = Set.of();
        final Set<Long> wallChunks = new HashSet<>();

        void count(BlockPos pos, int change) {
            long column = SpiritTorchLinks.key(pos.getX(), pos.getZ());
            int count = columns.getOrDefault(column, 0) + change;
            if (count > 0) columns.put(column, count);
            else columns.remove(column);
        }

        void forget(long chunk) {
            Set<BlockPos> torches = chunks.remove(chunk);
            if (torches != null) torches.forEach(pos -> count(pos, -1));
        }

        /**
         * A column counts as loaded only when its chunk has an entry in chunks, so segments
         * through unindexed chunks are dropped.
         */
        void rebuild(Level level) {
            walls = SpiritTorchLinks.build(columns.keySet(), column -> chunks.containsKey(
                chunkKey(SpiritTorchLinks.x(column), SpiritTorchLinks.z(column))));
            wallChunks.clear();
            for (long column : walls) wallChunks.add(chunkKey(SpiritTorchLinks.x(column), SpiritTorchLinks.z(column)));
            // Runs on every rebuild, even when the walls are unchanged.
            SanctifiedAreaHandler.invalidateAreas(level);
        }
    }

    /**
     * The arithmetic shift floors negatives: x = -1 gives chunk -1, and x = 17 gives chunk 1.
     */
    private static long chunkKey(int x, int z) { return SpiritTorchLinks.key(x >> 4, z >> 4); }

    /**
     * Replacing one torch state with another changes nothing.
     */
    public static void onBlockChanged(Level level, BlockPos pos, BlockState oldState, BlockState newState) {
        boolean wasTorch = SpiritSignals.isTorch(oldState);
        boolean isTorch = SpiritSignals.isTorch(newState);
        if (wasTorch && !isTorch) removeTorch(level, pos);
        else if (!wasTorch && isTorch) addTorch(level, pos);
    }

    /**
     * Stores an immutable copy because the given BlockPos may be mutable; a position that is
     * already indexed is not counted again.
     */
    public static void addTorch(Level level, BlockPos pos) {
        Index index = LEVELS.computeIfAbsent(level, ignored -> new Index());
        Set<BlockPos> torches = index.chunks.computeIfAbsent(chunkKey(pos.getX(), pos.getZ()), ignored -> new HashSet<>());
        if (torches.add(pos.immutable())) {
            index.count(pos, 1);
            index.rebuild(level);
        }
    }

    /**
     * Unknown levels, chunks or positions are ignored, so column counts cannot go negative.
     */
    public static void removeTorch(Level level, BlockPos pos) {
        Index index = LEVELS.get(level);
        if (index == null) return;
        Set<BlockPos> torches = index.chunks.get(chunkKey(pos.getX(), pos.getZ()));
        if (torches != null && torches.remove(pos)) {
            index.count(pos, -1);
            index.rebuild(level);
        }
    }

    public static boolean hasBarriers(Level level) {
        Index index = LEVELS.get(level);
        return index != null && !index.walls.isEmpty();
    }

    public static boolean hasBarrierColumn(Level level, int x, int z) {
        Index index = LEVELS.get(level);
        return index != null && index.walls.contains(SpiritTorchLinks.key(x, z));
    }

    /**
     * Shift binds looser than + and -, so the bounds are (x - radius) >> 4 to (x + radius) >> 4;
     * for example, x = 20 with radius 8 checks chunks 0 and 1.
     */
    public static boolean hasBarriersNear(Level level, BlockPos pos, int radius) {
        Index index = LEVELS.get(level);
        if (index == null || index.wallChunks.isEmpty()) return false;
        for (int x = pos.getX() - radius >> 4; x <= pos.getX() + radius >> 4; x++)
            for (int z = pos.getZ() - radius >> 4; z <= pos.getZ() + radius >> 4; z++)
                if (index.wallChunks.contains(SpiritTorchLinks.key(x, z))) return true;
        return false;
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof Level level) || !(event.getChunk() instanceof LevelChunk chunk)) return;
        Index index = LEVELS.computeIfAbsent(level, ignored -> new Index());
        int baseX = chunk.getPos().getMinBlockX(), baseZ = chunk.getPos().getMinBlockZ();
        long key = chunkKey(baseX, baseZ);
        // Forgetting the chunk first keeps a reloaded chunk's torches from being counted twice.
        index.forget(key);
        Set<BlockPos> torches = new HashSet<>();
        // The set is registered before scanning so that a chunk with no torches still counts as
        // loaded.
        index.chunks.put(key, torches);
        LevelChunkSection[] sections = chunk.getSections();
        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];
            // Skips sections whose palette cannot hold a torch.
            if (!section.getStates().maybeHas(SpiritSignals::isTorch)) continue;
            // Sections stack upward from the minimum build height, 16 blocks each.
            int baseY = chunk.getMinBuildHeight() + sectionIndex * 16;
            for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                if (!SpiritSignals.isTorch(section.getBlockState(x, y, z))) continue;
                BlockPos pos = new BlockPos(baseX + x, baseY + y, baseZ + z);
                torches.add(pos);
                index.count(pos, 1);
            }
        }
        index.rebuild(level);
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof Level level)) return;
        Index index = LEVELS.get(level);
        if (index == null) return;
        ChunkPos pos = event.getChunk().getPos();
        // ChunkPos is already in chunk coordinates, so key is used here instead of chunkKey.
        index.forget(SpiritTorchLinks.key(pos.x, pos.z));
        index.rebuild(level);
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof Level level) LEVELS.remove(level);
    }
}
