package com.meldevel.mortalexpansion.haunt;

/** Daylight rules apply in skylit dimensions during the day and the last stretch before dawn. */
public final class HauntDaylightWindow {

    private HauntDaylightWindow() {}

    public static boolean active(boolean skyLight, boolean isDay, long dayTime) {
        // floorMod keeps negative times in 0..23999; ticks 22000 to 23999 come just before dawn.
        return skyLight && (isDay || Math.floorMod(dayTime, 24_000L) >= 22_000L);
    }
}
