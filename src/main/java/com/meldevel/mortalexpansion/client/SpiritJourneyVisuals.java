/*
 * Applies a grayscale post effect at the start of each frame while the spirit journey is active,
 * and removes it afterwards. It keeps the chain it loaded so it can tell its own effect apart from
 * any other effect. It only shuts down the effect if that effect is still its own.
 */
package com.meldevel.mortalexpansion.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

@EventBusSubscriber(modid = "mortal_expansion", value = Dist.CLIENT)
public final class SpiritJourneyVisuals {
    private static final ResourceLocation GRAYSCALE = ResourceLocation.fromNamespaceAndPath(
            "mortal_expansion", "shaders/post/spirit_journey.json");
    private static PostChain ownedEffect;

    private SpiritJourneyVisuals() {
    }

    @SubscribeEvent
    public static void beforeFrame(RenderFrameEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        GameRenderer renderer = mc.gameRenderer;
        if (SpiritJourneyClient.isActive()) {
            // Reloads if nothing is stored yet, or if another effect has replaced the stored one.
            if (ownedEffect == null || renderer.currentEffect() != ownedEffect) {
                renderer.loadEffect(GRAYSCALE);
                ownedEffect = renderer.currentEffect();
            }
            return;
        }
        if (ownedEffect != null && renderer.currentEffect() == ownedEffect) {
            renderer.shutdownEffect();
            if (mc.level != null) {
                // After removing the grayscale effect, lets the renderer restore any post effect
                // tied to the camera entity.
                renderer.checkEntityPostEffect(mc.getCameraEntity());
            }
        }
        // Cleared even when another effect has replaced it, so a stale chain is never compared
        // again.
        ownedEffect = null;
    }
}
