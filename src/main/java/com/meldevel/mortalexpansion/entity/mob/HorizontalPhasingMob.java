package com.meldevel.mortalexpansion.entity.mob;

/**
 * Mobs that may move horizontally through blocks while {@link #canPhaseHorizontally()} holds.
 */
public interface HorizontalPhasingMob {
    /**
     * Implementers phase at all times unless they override this.
     */
    default boolean canPhaseHorizontally() { return true; }
}
