/*
 * Keeps haunt totals as whole hundredths of a point and adds to them with saturation between zero
 * and the highest tier value.
 */
package com.meldevel.mortalexpansion.haunt;

public final class FractionalHaunt {
    public static final int UNITS_PER_POINT = 100;
    public static final int MOB_KILL_INCREASE = 1;
    public static final int MAX_UNITS = HauntTier.MAX_VALUE * UNITS_PER_POINT;

    private FractionalHaunt() {
    }

    /**
     * The sum is compared as a long so that large amounts saturate instead of overflowing an int.
     * For example, a total of 150 with -200 gives 0.
     */
    public static int add(int total, long amount) {
        total = Math.max(0, Math.min(MAX_UNITS, total));
        if (amount >= MAX_UNITS - total) {
            return MAX_UNITS;
        }
        if (amount <= -total) {
            return 0;
        }
        return total + (int) amount;
    }
}
