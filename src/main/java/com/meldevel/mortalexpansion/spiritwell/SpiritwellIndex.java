/*
 * Stores the known spiritwell positions of one level as saved data under a fixed name, written as
 * a long array. nearest visits them from closest to farthest and prunes any that no longer hold a
 * spiritwell.
 */
package com.meldevel.mortalexpansion.spiritwell;

import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

public final class SpiritwellIndex extends SavedData {
    private final HashSet<BlockPos> positions = new HashSet<>();
    public static SpiritwellIndex get(ServerLevel level) { return level.getDataStorage().computeIfAbsent(new Factory<>(SpiritwellIndex::new, SpiritwellIndex::load, null), "mortal_expansion_spiritwells"); }
    private static SpiritwellIndex load(CompoundTag tag, HolderLookup.Provider registries) { SpiritwellIndex data = new SpiritwellIndex(); for (long pos : tag.getLongArray("Positions")) data.positions.add(BlockPos.of(pos)); return data; }
    @Override public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) { tag.putLongArray("Positions", positions.stream().mapToLong(BlockPos::asLong).toArray()); return tag; }
    /**
     * Returns a copy, so callers cannot change the stored set.
     */
    public Set<BlockPos> knownPositions() { return Set.copyOf(positions); }
    public void remove(BlockPos pos) { if (positions.remove(pos)) setDirty(); }
    public void add(BlockPos pos) { if (positions.add(pos.immutable())) setDirty(); }
    public BlockPos nearest(ServerLevel level, Vec3 from) {
        // The loop walks a separate sorted list, so removing stale entries from positions inside
        // it does not disturb the iteration.
        for (BlockPos pos : positions.stream().sorted(Comparator.comparingDouble(p -> p.getCenter().distanceToSqr(from))).toList()) {
            // Positions outside the world border are skipped but kept in the index.
            if (!level.getWorldBorder().isWithinBounds(pos)) continue;
            // Loads the chunk if needed, so the block state read below is current.
            level.getChunkAt(pos);
            if (level.getBlockState(pos).is(ModBlocks.SPIRITWELL.get())) return pos;
            positions.remove(pos); setDirty();
        }
        return null;
    }
}
