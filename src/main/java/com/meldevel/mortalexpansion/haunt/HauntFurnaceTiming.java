package com.meldevel.mortalexpansion.haunt;

/** Pure haunted-furnace timing and Haint fuel policy. */
public final class HauntFurnaceTiming {

    private HauntFurnaceTiming() {}

    /** The lowest tier keeps vanilla time; the highest tier is 10x faster. */
    public static double speed(HauntTier tier) {
        // Linear in tier id: id 0 gives 1.0, MAX_ID gives 10.0.
        return 1.0 + 9.0 * tier.id() / HauntTier.MAX_ID;
    }

    /** Recipe time divided by the tier's speed, rounded up, never below one tick. */
    public static int cookTicks(int baseTicks, HauntTier tier) {
        // Example: a 200-tick recipe at speed 10 takes 20 ticks.
        return Math.max(1, (int) Math.ceil(baseTicks / speed(tier)));
    }

    /**
     * Keeps the finished fraction when the total changes, e.g. 100 of 200 becomes 10 of 20. The
     * long multiply avoids int overflow.
     */
    public static int rescaleProgress(int cookTime, int oldTotal, int newTotal) {
        if (oldTotal <= 0 || cookTime <= 0) return 0;
        // Capping at newTotal - 1 means a rescale alone never completes an item.
        return Math.min(newTotal - 1, (int) ((long) cookTime * newTotal / oldTotal));
    }

    /**
     * Haint fuel burns free only at Demonic or above.
     */
    public static boolean freeBurn(boolean haint, HauntTier tier) {
        return haint && tier.id() >= HauntTier.DEMONIC.id();
    }

    /** Haint fuel is kept when it burns free or nothing is being cooked. */
    public static boolean preserveBurn(boolean haint, HauntTier tier, boolean canCraft) {
        return haint && (freeBurn(true, tier) || !canCraft);
    }
}
