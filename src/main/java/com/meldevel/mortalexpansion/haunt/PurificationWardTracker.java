/*
 * Tracks, per server level, the positions of loaded wards and answers which chunks they protect:
 * each ward covers its own chunk and the eight around it, the same 3x3 area the chunk loader
 * forces. Positions enter only through add and leave only through remove.
 */
package com.meldevel.mortalexpansion.haunt;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public final class PurificationWardTracker {
    private PurificationWardTracker() {
    }

    private static final Map<ServerLevel, Set<BlockPos>> LOADED_WARDS = new WeakHashMap<>();

    public static void add(ServerLevel level, BlockPos pos) {
        LOADED_WARDS.computeIfAbsent(level, ignored -> new HashSet<>()).add(pos.immutable());
    }

    public static void remove(ServerLevel level, BlockPos pos) {
        Set<BlockPos> wards = LOADED_WARDS.get(level);
        if (wards == null) {
            return;
        }
        wards.remove(pos);
        // Dropping the emptied set keeps levels without wards out of the map.
        if (wards.isEmpty()) {
            LOADED_WARDS.remove(level);
        }
    }

    public static boolean isChunkProtected(ServerLevel level, ChunkPos chunkPos) {
        Set<BlockPos> wards = LOADED_WARDS.get(level);
        if (wards == null || wards.isEmpty()) {
            return false;
        }

        for (BlockPos wardPos : wards) {
            ChunkPos wardChunk = new ChunkPos(wardPos);
            // Both axes within one chunk means a ward in chunk (5, 5) protects chunks with x and z
            // from 4 to 6.
            if (Math.abs(wardChunk.x - chunkPos.x) <= 1 && Math.abs(wardChunk.z - chunkPos.z) <= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new set of the ward-area keys that also appear in loadedChunkKeys, which must use
     * ChunkPos.asLong encoding for the lookups to match.
     */
    public static Set<Long> protectedLoadedChunks(ServerLevel level, Set<Long> loadedChunkKeys) {
        Set<Long> protectedChunks = new HashSet<>();
        Set<BlockPos> wards = LOADED_WARDS.get(level);
        if (wards == null || wards.isEmpty()) {
            return protectedChunks;
        }

        for (BlockPos wardPos : wards) {
            ChunkPos wardChunk = new ChunkPos(wardPos);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    long key = ChunkPos.asLong(wardChunk.x + dx, wardChunk.z + dz);
                    if (loadedChunkKeys.contains(key)) {
                        protectedChunks.add(key);
                    }
                }
            }
        }
        return protectedChunks;
    }
}
