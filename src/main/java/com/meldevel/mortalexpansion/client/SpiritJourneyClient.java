/*
 * Holds the client side of the spirit journey. A server payload sets an active flag, and logging
 * out clears it. The flag only counts while the local player is a spectator. Each client tick,
 * presses of the J key open the journey screen when the journey is active and no other screen is
 * open. A separate eligibility payload either closes the death screen and announces the key, or
 * tells an open death screen whether the journey is available.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.client.screen.SpiritJourneyScreen;
import com.meldevel.mortalexpansion.network.SpiritJourneyPayloads;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "mortal_expansion", value = Dist.CLIENT)
public final class SpiritJourneyClient {
    public static final KeyMapping JOURNEY_MENU = new KeyMapping(
            "key.mortal_expansion.journey_menu",
            GLFW.GLFW_KEY_J,
            "key.categories.mortal_expansion");
    private static boolean active;

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Drains every queued press, so presses made while the journey is inactive are thrown
        // away, not saved for later.
        while (JOURNEY_MENU.consumeClick()) {
            if (isActive() && mc.screen == null) {
                mc.setScreen(new SpiritJourneyScreen());
            }
        }
    }

    private SpiritJourneyClient() {
    }

    public static boolean isActive() {
        Minecraft mc = Minecraft.getInstance();
        // The server flag alone is not enough; the player must also be in spectator mode.
        return active && mc.player != null && mc.player.isSpectator();
    }

    public static void handleState(SpiritJourneyPayloads.State payload, IPayloadContext context) {
        // Deferred to the main client thread, where the tick and render handlers read the flag.
        context.enqueueWork(() -> active = payload.active());
    }

    @SubscribeEvent public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) { active = false; }

    public static void handleEligibility(SpiritJourneyPayloads.Eligibility payload,
                                         IPayloadContext context) {
        Minecraft mc = Minecraft.getInstance();
        if (payload.entered()) {
            // On entering the journey, a still-open death screen is closed so play can continue.
            if (mc.screen instanceof DeathScreen) {
                mc.setScreen(null);
            }
            if (mc.player != null) {
                mc.player.displayClientMessage(Component.translatable(
                        "message.mortal_expansion.journey_menu",
                        Component.keybind("key.mortal_expansion.journey_menu")), false);
            }
        } else if (mc.screen instanceof SpiritJourneyDeathScreen death) {
            death.mortalExpansion$setJourneyAvailable(payload.available());
        }
    }
}
