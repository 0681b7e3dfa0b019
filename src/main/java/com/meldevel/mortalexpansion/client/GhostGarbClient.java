/*
 * Cancels the client's block screen-effect overlay whenever GhostGarbPhasing.active reports true
 * for the event's player. Other overlay types, such as fire or water, are still drawn.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.combat.GhostGarbPhasing;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderBlockScreenEffectEvent;

/** Keeps the camera clear of the in-wall overlay while Ghost Garb phasing is active. */
@EventBusSubscriber(modid = "mortal_expansion", value = Dist.CLIENT)
public final class GhostGarbClient {
    private GhostGarbClient() {
    }

    @SubscribeEvent
    public static void wallOverlay(RenderBlockScreenEffectEvent event) {
        if (GhostGarbPhasing.active(event.getPlayer())
                && event.getOverlayType() == RenderBlockScreenEffectEvent.OverlayType.BLOCK) {
            // The check runs on every overlay event, so the overlay comes back on the first frame
            // after active turns false.
            event.setCanceled(true);
        }
    }
}
