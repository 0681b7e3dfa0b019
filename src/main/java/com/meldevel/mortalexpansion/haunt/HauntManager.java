/*
 * Reads and writes a chunk's haunt level, which is kept in three attachments: tier id, progress
 * within the tier, and a fraction. The whole value is tier id times POINTS_PER_TIER plus progress.
 * The exact level in hundredths adds the fraction to the whole value scaled by UNITS_PER_POINT.
 * Every write of a whole value goes through storeWholeValue, which clamps the value, splits it
 * back into tier and progress, and notifies furnaces only when the tier changes. setValue clears
 * the fraction, while additions through addHundredths carry it. Every access uses level.getChunk,
 * so the target chunk is obtained even when it is not loaded yet.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.blockentity.HauntFurnaceBlockEntity;
import com.meldevel.mortalexpansion.registry.ModAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Centralized helpers for getting and setting haunt levels on chunks,
 * stored in chunk attachments as tier, progress and a hundredths fraction.
 */
public final class HauntManager {

    private HauntManager() {}

    public static HauntTier getTier(ServerLevel level, BlockPos pos) {
        return getTier(level, new ChunkPos(pos));
    }

    public static HauntTier getTier(ServerLevel level, ChunkPos chunkPos) {
        // The tier comes from the combined value, not straight from the tier attachment, so
        // progress that has run past a tier's range shows up here.
        return HauntTier.fromValue(getValue(level, chunkPos));
    }

    public static int getValue(ServerLevel level, BlockPos pos) {
        return getValue(level, new ChunkPos(pos));
    }

    public static int getValue(ServerLevel level, ChunkPos chunkPos) {
        LevelChunk chunk = level.getChunk(chunkPos.x, chunkPos.z);
        HauntTier tier = HauntTier.fromId(chunk.getData(ModAttachments.HAUNT_TIER));
        int progress = chunk.getData(ModAttachments.HAUNT_PROGRESS);
        // Negative progress means it was never set. It is replaced with 0 for VOID or
        // DEFAULT_PROGRESS otherwise, and written back, so this read can change the chunk.
        if (progress < 0) {
            progress = tier == HauntTier.VOID ? 0 : HauntTier.DEFAULT_PROGRESS;
            chunk.setData(ModAttachments.HAUNT_PROGRESS, progress);
        }
        // For example, tier id 2 with progress 5 gives 2 * POINTS_PER_TIER + 5.
        return tier.id() * HauntTier.POINTS_PER_TIER + progress;
    }

    public static HauntTier setTier(ServerLevel level, BlockPos pos, HauntTier tier) {
        return setTier(level, new ChunkPos(pos), tier);
    }

    public static HauntTier setTier(ServerLevel level, ChunkPos chunkPos, HauntTier tier) {
        // Puts the chunk at the tier's midpoint and, through setValue, clears any fraction.
        setValue(level, chunkPos, tier.midpointValue());
        return tier;
    }

    public static int setValue(ServerLevel level, BlockPos pos, int value) {
        return setValue(level, new ChunkPos(pos), value);
    }

    public static int setValue(ServerLevel level, ChunkPos chunkPos, int value) {
        // The fraction is cleared before the whole value is stored, so an exact set never keeps
        // leftover hundredths.
        level.getChunk(chunkPos.x, chunkPos.z).setData(
                ModAttachments.HAUNT_FRACTION, 0);
        return storeWholeValue(level, chunkPos, value);
    }

    private static int storeWholeValue(
            ServerLevel level, ChunkPos chunkPos, int value) {
        // Clamps to the valid range first, so out-of-range requests store and return the nearest
        // edge.
        int clampedValue = HauntTier.clampValue(value);
        HauntTier newTier = HauntTier.fromValue(clampedValue);
        LevelChunk chunk = level.getChunk(chunkPos.x, chunkPos.z);
        HauntTier oldTier = HauntTier.fromId(chunk.getData(ModAttachments.HAUNT_TIER));

        chunk.setData(ModAttachments.HAUNT_TIER, newTier.id());
        chunk.setData(ModAttachments.HAUNT_PROGRESS,
                HauntTier.progressFromValue(clampedValue));
        // Furnaces are notified only on a real tier change, not on progress-only moves.
        if (oldTier != newTier) {
            HauntFurnaceBlockEntity.onChunkTierChanged(chunk, newTier);
        }
        return clampedValue;
    }

    public static int addPoints(ServerLevel level, BlockPos pos, int points) {
        return addPoints(level, new ChunkPos(pos), points);
    }

    public static int addPoints(ServerLevel level, ChunkPos chunkPos, int points) {
        // Routing through hundredths keeps any stored fraction. (long) points * UNITS_PER_POINT is
        // computed in long.
        addHundredths(level, chunkPos, (long) points * FractionalHaunt.UNITS_PER_POINT);
        // Returns the whole value after the change, with the fraction left out.
        return getValue(level, chunkPos);
    }

    /**
     * Returns the exact chunk level as integer hundredths: the whole value
     * from the tier and progress attachments plus the stored fraction.
     */
    public static int getHundredths(ServerLevel level, BlockPos pos) {
        return getHundredths(level, new ChunkPos(pos));
    }

    public static int getHundredths(ServerLevel level, ChunkPos chunkPos) {
        // The whole value is scaled to hundredths before the stored fraction is added.
        int whole = getValue(level, chunkPos) * FractionalHaunt.UNITS_PER_POINT;
        int fraction = level.getChunk(chunkPos.x, chunkPos.z)
                .getData(ModAttachments.HAUNT_FRACTION);
        // A zero delta sends the raw sum through the same FractionalHaunt.add normalisation used
        // for real changes.
        return FractionalHaunt.add(whole + fraction, 0L);
    }

    public static double getPreciseValue(ServerLevel level, BlockPos pos) {
        return getHundredths(level, pos) / (double) FractionalHaunt.UNITS_PER_POINT;
    }

    public static void addHundredths(ServerLevel level, BlockPos pos,
                                     long deltaHundredths) {
        addHundredths(level, new ChunkPos(pos), deltaHundredths);
    }

    public static void addHundredths(ServerLevel level, ChunkPos chunkPos,
                                     long deltaHundredths) {
        // Works on the full hundredths total so that small deltas build up across calls.
        int total = FractionalHaunt.add(getHundredths(level, chunkPos),
                deltaHundredths);
        // Integer division gives whole points and the remainder becomes the new fraction. If
        // UNITS_PER_POINT is 100, a total of 1234 stores whole value 12 and fraction 34.
        // storeWholeValue is used instead of setValue so the fraction is not cleared, and the
        // fraction is written after it.
        storeWholeValue(level, chunkPos, total / FractionalHaunt.UNITS_PER_POINT);
        level.getChunk(chunkPos.x, chunkPos.z).setData(
                ModAttachments.HAUNT_FRACTION, total % FractionalHaunt.UNITS_PER_POINT);
    }

    public static HauntTier addLevels(ServerLevel level, BlockPos pos, int levels) {
        // Shifts by whole tiers and keeps progress within the tier, subject to clamping at the
        // range ends.
        addPoints(level, pos, levels * HauntTier.POINTS_PER_TIER);
        return getTier(level, pos);
    }

    public static int raisePoint(ServerLevel level, BlockPos pos) {
        return addPoints(level, pos, 1);
    }

    public static int lowerPoint(ServerLevel level, BlockPos pos) {
        return addPoints(level, pos, -1);
    }

    public static boolean isAtLeast(ServerLevel level, BlockPos pos, HauntTier tier) {
        // Compares only the whole value, so a stored fraction never lifts a chunk over a tier's
        // minimum.
        return getValue(level, pos) >= tier.minimumValue();
    }
}
