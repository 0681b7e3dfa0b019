/*
 * Lets the journey client show or hide the journey option on a death screen that implements it.
 */
package com.meldevel.mortalexpansion.client;

public interface SpiritJourneyDeathScreen {
    void mortalExpansion$setJourneyAvailable(boolean available);
}
