/*
 * Defines seven ordered Haunt tiers with ids 0 to 6 and maps them onto a 0 to 69 point scale, ten
 * points per tier. Tier bounds come from the id, and fromValue and progressFromValue split a
 * clamped point total into a tier and a 0 to 9 offset. fromId clamps out-of-range ids, so next and
 * previous stop at the ends, and parse accepts either a name or a numeric id.
 */
package com.meldevel.mortalexpansion.haunt;

import java.util.Locale;
import java.util.Optional;

/**
 * Haunt tiers, each spanning {@link #POINTS_PER_TIER} points of progress.
 */
public enum HauntTier {
    VOID(0, "Void"),
    NATURAL(1, "Natural"),
    SUPERNATURAL(2, "Supernatural"),
    DEAD_RISING(3, "Dead Rising"),
    DEMONIC(4, "Demonic"),
    ABOMINABLE(5, "Abominable"),
    ELDRITCH(6, "Eldritch");

    public static final int MIN_ID = VOID.id;
    public static final int MAX_ID = ELDRITCH.id;
    public static final int POINTS_PER_TIER = 10;
    public static final int DEFAULT_PROGRESS = POINTS_PER_TIER / 2;
    public static final int MIN_VALUE = 0;
    /**
     * 6 * 10 + 10 - 1 = 69, the top point of Eldritch.
     */
    public static final int MAX_VALUE = (MAX_ID * POINTS_PER_TIER) + POINTS_PER_TIER - 1;

    private final int id;
    private final String displayName;

    HauntTier(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public int minimumValue() {
        return id * POINTS_PER_TIER;
    }

    /** Middle point of this tier; VOID stays at zero. */
    public int midpointValue() {
        // For DEAD_RISING this is 30 + 5 = 35.
        return this == VOID ? MIN_VALUE : minimumValue() + (POINTS_PER_TIER / 2);
    }

    public int maximumValue() {
        return minimumValue() + POINTS_PER_TIER - 1;
    }

    public HauntTier next() {
        return fromId(id + 1);
    }

    public HauntTier previous() {
        return fromId(id - 1);
    }

    public static HauntTier fromId(int id) {
        // Ids run without gaps from 0 to 6, so the clamped id always matches a constant;
        // ELDRITCH.next() and VOID.previous() return themselves.
        int clamped = Math.max(MIN_ID, Math.min(MAX_ID, id));
        for (HauntTier tier : values()) {
            if (tier.id == clamped) {
                return tier;
            }
        }
        return VOID;
    }

    public static HauntTier fromValue(int value) {
        int clamped = clampValue(value);
        // For 37, 37 / 10 = 3 gives DEAD_RISING; 99 clamps to 69 and gives ELDRITCH; -5 clamps to
        // 0 and gives VOID.
        return fromId(clamped / POINTS_PER_TIER);
    }

    /** Points of progress within the current tier, 0-9. */
    public static int progressFromValue(int value) {
        // 37 gives 7; clamping first makes any value above 69 read as 9 and any negative value as
        // 0.
        return Math.floorMod(clampValue(value), POINTS_PER_TIER);
    }

    public static int clampValue(int value) {
        return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
    }

    public static Optional<HauntTier> parse(String value) {
        if (value == null || value.isBlank()) {
            return Optional.empty();
        }
        // Spaces and hyphens become underscores, so display names such as "Dead Rising" and
        // "dead-rising" both match DEAD_RISING.
        String normalized = value.trim().toUpperCase(Locale.ROOT)
                .replace(' ', '_')
                .replace('-', '_');
        try {
            return Optional.of(HauntTier.valueOf(normalized));
        } catch (IllegalArgumentException ignored) {
            // Fall back to a numeric tier id.
        }
        try {
            // The numeric form reads the trimmed input, so " 3" gives DEAD_RISING. Ids clamp, so "9"
            // gives ELDRITCH.
            return Optional.of(fromId(Integer.parseInt(value.trim())));
        } catch (NumberFormatException ignored) {
            return Optional.empty();
        }
    }
}
