/*
 * Keeps a player's haunt in three attachments (tier id, progress within that tier, and a
 * fractional remainder) and rebuilds one whole value as tier id times POINTS_PER_TIER plus
 * progress. Whole values are written only through storeWholeValue, which clamps first so tier and
 * progress always agree, and additions run in fractional units so small increments accumulate.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.registry.ModAttachments;

import net.minecraft.world.entity.player.Player;

public final class PlayerHauntManager {
    private PlayerHauntManager() {
    }

    public static HauntTier getTier(Player player) {
        return HauntTier.fromValue(getValue(player));
    }

    public static int getValue(Player player) {
        HauntTier tier = HauntTier.fromId(player.getData(ModAttachments.PLAYER_HAUNT_TIER));
        int progress = player.getData(ModAttachments.PLAYER_HAUNT_PROGRESS);
        // Negative progress is treated as unset, replaced by 0 for VOID or DEFAULT_PROGRESS
        // otherwise, and written back, so this getter can change player data.
        if (progress < 0) {
            progress = tier == HauntTier.VOID ? 0 : HauntTier.DEFAULT_PROGRESS;
            player.setData(ModAttachments.PLAYER_HAUNT_PROGRESS, progress);
        }
        return tier.id() * HauntTier.POINTS_PER_TIER + progress;
    }

    public static HauntTier setTier(Player player, HauntTier tier) {
        setValue(player, tier.midpointValue());
        return tier;
    }

    public static int setValue(Player player, int value) {
        // Clearing the fraction makes a set exact; otherwise a leftover remainder would still
        // count in getHundredths.
        player.setData(ModAttachments.PLAYER_HAUNT_FRACTION, 0);
        return storeWholeValue(player, value);
    }

    private static int storeWholeValue(Player player, int value) {
        int clamped = HauntTier.clampValue(value);
        HauntTier tier = HauntTier.fromValue(clamped);
        player.setData(ModAttachments.PLAYER_HAUNT_TIER, tier.id());
        player.setData(ModAttachments.PLAYER_HAUNT_PROGRESS, HauntTier.progressFromValue(clamped));
        return clamped;
    }

    public static int addPoints(Player player, int amount) {
        // Widening to long before multiplying keeps large point amounts from overflowing int.
        addHundredths(player, (long) amount * FractionalHaunt.UNITS_PER_POINT);
        return getValue(player);
    }

    public static double getPreciseValue(Player player) {
        return getHundredths(player) / (double) FractionalHaunt.UNITS_PER_POINT;
    }

    // Whole value scaled by 100 plus the stored fractional part
    public static int getHundredths(Player player) {
        return getValue(player) * FractionalHaunt.UNITS_PER_POINT + player.getData(ModAttachments.PLAYER_HAUNT_FRACTION);
    }

    public static void addHundredths(Player player, long amount) {
        int result = FractionalHaunt.add(getHundredths(player), amount);
        // The combined total is split back into whole points and remainder; e.g. with U units per
        // point, a total of 3U + 7 stores whole value 3 and fraction 7.
        storeWholeValue(player, result / FractionalHaunt.UNITS_PER_POINT);
        player.setData(ModAttachments.PLAYER_HAUNT_FRACTION, result % FractionalHaunt.UNITS_PER_POINT);
    }

    public static HauntTier addLevels(Player player, int amount) {
        addPoints(player, amount * HauntTier.POINTS_PER_TIER);
        return getTier(player);
    }

    public static int raisePoint(Player player) {
        return addPoints(player, 1);
    }

    public static int lowerPoint(Player player) {
        return addPoints(player, -1);
    }

    public static boolean isAtLeast(Player player, HauntTier minimum) {
        // Compares only the whole value; the fractional remainder is ignored.
        return getValue(player) >= minimum.minimumValue();
    }
}
