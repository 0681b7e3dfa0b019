/*
 * Level-wide saved data holding a count of deferred ghosts and per-chunk cooldown expiry times. It
 * is stored under a single data name through the level's data storage. load and save round-trip
 * the chunk map with the long keys written as decimal strings. Each mutator that changes data
 * calls setDirty, so the change is persisted.
 */
package com.meldevel.mortalexpansion.haunt.effects;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class HauntEventData extends SavedData {
    private long pendingGhosts;
    private final Map<Long, Long> chunkCooldowns = new HashMap<>();

    public static HauntEventData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new Factory<>(
                HauntEventData::new, HauntEventData::load, null), "mortal_expansion_haunt_events");
    }

    public static HauntEventData load(CompoundTag tag, HolderLookup.Provider registries) {
        HauntEventData data = new HauntEventData();
        // A negative stored count is clamped to 0.
        data.pendingGhosts = Math.max(0L, tag.getLong("PendingGhosts"));
        CompoundTag chunks = tag.getCompound("Chunks");
        for (String key : chunks.getAllKeys()) {
            // Keys that do not parse as a long are skipped instead of failing the load.
            try { data.chunkCooldowns.put(Long.parseLong(key), chunks.getLong(key)); }
            catch (NumberFormatException ignored) { }
        }
        return data;
    }

    @Override public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong("PendingGhosts", pendingGhosts);
        CompoundTag chunks = new CompoundTag();
        chunkCooldowns.forEach((key, value) -> chunks.putLong(Long.toString(key), value));
        tag.put("Chunks", chunks);
        return tag;
    }

    public long pendingGhosts() { return pendingGhosts; }
    public void deferGhost() {
        // Throws instead of letting the counter wrap to a negative value.
        if (pendingGhosts == Long.MAX_VALUE) throw new IllegalStateException("Spiritwell queue overflow");
        pendingGhosts++;
        setDirty();
    }
    public void deliveredGhost() { if (pendingGhosts > 0L) { pendingGhosts--; setDirty(); } }

    /**
     * An unknown chunk defaults to 0, so it is ready for any non-negative time.
     */
    public boolean chunkReady(long chunk, long now) { return chunkCooldowns.getOrDefault(chunk, 0L) <= now; }
    public void coolChunk(long chunk, long now) { chunkCooldowns.put(chunk, now + 1200L); setDirty(); }
    /**
     * Expired entries are removed, and the data is marked dirty only if something was removed.
     */
    public void prune(long now) { if (chunkCooldowns.values().removeIf(time -> time <= now)) setDirty(); }
}
