/*
 * Keeps one index of Holy Salt positions per Level. Chunks are scanned on load, single blocks
 * change through onBlockChanged, and chunk or level unloads drop entries. Each Index holds a
 * position set per chunk key and a count per x/z column. A count changes only when a position is
 * actually added to or removed from a chunk set, which keeps the two in step. hasSaltColumn
 * answers for one column, and hasSaltNear answers for whole chunks around a point.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Server-side index of Holy Salt blocks in loaded chunks, grouped per chunk and counted per column.
 */
public final class HolySaltBarrierTracker {
    private HolySaltBarrierTracker() {}

    /**
     * Rule: each column count equals the number of stored positions with that x and z, and a
     * column whose count would fall to zero is removed, so containsKey means at least one salt
     * block.
     */
    private static final class Index {
        final Map<Long, Set<BlockPos>> chunks = new HashMap<>();
        final Map<Long, Integer> columns = new HashMap<>();

        void add(BlockPos pos) {
            // Set.add returns false for a position already stored, so marking it twice counts
            // once; the immutable copy keeps a mutable position passed in from changing the key.
            if (chunks.computeIfAbsent(chunkKey(pos), k -> new HashSet<>()).add(pos.immutable())) {
                columns.merge(columnKey(pos.getX(), pos.getZ()), 1, Integer::sum);
            }
        }

        void decrement(BlockPos pos) {
            // Mapping a count of 1 to null removes the entry; a missing column is left untouched.
            columns.computeIfPresent(columnKey(pos.getX(), pos.getZ()),
                    (k, count) -> count == 1 ? null : count - 1);
        }

        void remove(BlockPos pos) {
            Set<BlockPos> positions = chunks.get(chunkKey(pos));
            // The column is decremented only if the position was really stored, so invalidating a
            // block that was never salt leaves the counts alone.
            if (positions != null && positions.remove(pos)) decrement(pos);
        }

        /**
         * Drops a whole chunk and decrements its columns once per stored position.
         */
        void forget(long chunk) {
            Set<BlockPos> positions = chunks.remove(chunk);
            if (positions != null) positions.forEach(this::decrement);
        }
    }

    private static final Map<Level, Index> LEVELS = new ConcurrentHashMap<>();

    private static long chunkKey(BlockPos pos) {
        return ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4);
    }

    private static long columnKey(int x, int z) {
        // x goes in the high 32 bits and z in the low 32 bits; masking stops a negative z from
        // sign-extending over x, e.g. x = 1, z = -1 gives 0x00000001FFFFFFFF.
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    /** Records a Holy Salt block at the given position. */
    public static void markPresent(Level level, BlockPos pos) {
        LEVELS.computeIfAbsent(level, k -> new Index()).add(pos);
    }

    /** Call when any block becomes non-Holy Salt. */
    public static void invalidate(Level level, BlockPos pos) {
        Index index = LEVELS.get(level);
        if (index != null) index.remove(pos);
    }

    public static void onBlockChanged(Level level, BlockPos pos, BlockState before, BlockState after) {
        // The new state is checked first, so salt replaced by salt stays recorded (add ignores
        // duplicates); only a change from salt to non-salt removes.
        if (after.is(ModBlocks.HOLY_SALT.get())) markPresent(level, pos);
        else if (before.is(ModBlocks.HOLY_SALT.get())) invalidate(level, pos);
    }

    /** Whether any tracked Holy Salt block lies in the column at x, z. */
    public static boolean hasSaltColumn(Level level, int x, int z) {
        Index index = LEVELS.get(level);
        return index != null && index.columns.containsKey(columnKey(x, z));
    }

    /**
     * Whether any chunk overlapping the radius around pos holds tracked salt. Chunk-granular, so it
     * may report salt that lies just outside the radius.
     */
    public static boolean hasSaltNear(Level level, BlockPos pos, int radius) {
        Index index = LEVELS.get(level);
        // An empty column map means this level has no salt, so the chunk loop is skipped.
        if (index == null || index.columns.isEmpty()) return false;
        // Turns the block range into a chunk range, e.g. x = 20 with radius 8 spans chunks 0 to 1.
        for (int x = (pos.getX() - radius) >> 4; x <= (pos.getX() + radius) >> 4; x++) {
            for (int z = (pos.getZ() - radius) >> 4; z <= (pos.getZ() + radius) >> 4; z++) {
                Set<BlockPos> positions = index.chunks.get(ChunkPos.asLong(x, z));
                // Scanned chunks with no salt hold empty sets, so a present key alone is not
                // enough.
                if (positions != null && !positions.isEmpty()) return true;
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Ignores level accessors that are not a Level and chunks that are not full LevelChunks.
        if (!(event.getLevel() instanceof Level level) || !(event.getChunk() instanceof LevelChunk chunk)) return;
        Index index = LEVELS.computeIfAbsent(level, k -> new Index());
        // Clearing first means a chunk loaded again neither keeps stale positions nor counts them
        // twice.
        index.forget(chunk.getPos().toLong());
        index.chunks.put(chunk.getPos().toLong(), new HashSet<>());
        LevelChunkSection[] sections = chunk.getSections();
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();
        for (int i = 0; i < sections.length; i++) {
            LevelChunkSection section = sections[i];
            // The palette check skips sections that cannot hold salt without reading their 4096
            // blocks; the block loop below confirms each hit.
            if (!section.getStates().maybeHas(s -> s.is(ModBlocks.HOLY_SALT.get()))) continue;
            // Section i starts 16 * i blocks above the minimum build height, e.g. minimum -64 and
            // i = 5 give Y = 16.
            int baseY = chunk.getMinBuildHeight() + i * 16;
            for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                if (section.getBlockState(x, y, z).is(ModBlocks.HOLY_SALT.get())) {
                    index.add(new BlockPos(baseX + x, baseY + y, baseZ + z));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (event.getLevel() instanceof Level level) {
            Index index = LEVELS.get(level);
            if (index != null) index.forget(event.getChunk().getPos().toLong());
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Dropping the whole index on level unload also releases the Level key.
        if (event.getLevel() instanceof Level level) LEVELS.remove(level);
    }
}
