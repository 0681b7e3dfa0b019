/*
 * Formats haunt values for the EMF display and maps haunt levels to bulb counts and colors.
 */
package com.meldevel.mortalexpansion.haunt;

public final class EmfScale {
    private EmfScale() {
    }

    public static final int BULBS = HauntTier.MAX_ID;
    private static final int[] COLORS = {
            0xFF55CC55, 0xFFB7DF45, 0xFFFFDD44, 0xFFFF9933, 0xFFFF4444, 0xFFBB66FF
    };

    /**
     * For example, 1234 becomes "12.34" and 5 becomes "0.05". Negative input gives a placeholder
     * instead.
     */
    public static String decimal(int hundredths) {
        if (hundredths < 0) {
            return "--.--";
        }
        int fraction = hundredths % 100;
        return hundredths / 100 + "." + (fraction < 10 ? "0" : "") + fraction;
    }

    public static int litBulbs(int chunkHaunt) {
        return HauntTier.fromValue(chunkHaunt).id();
    }

    /**
     * The table has six entries, so a bulb index outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int bulbColor(int bulb) {
        return COLORS[bulb];
    }
}
