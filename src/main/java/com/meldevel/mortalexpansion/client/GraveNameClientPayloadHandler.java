/*
 * Opens GraveNameScreen on the client for the block position carried by an OpenGraveName payload.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.client.screen.GraveNameScreen;
import com.meldevel.mortalexpansion.network.GraveNamePayloads;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class GraveNameClientPayloadHandler {
    private GraveNameClientPayloadHandler() {
    }

    public static void handle(GraveNamePayloads.OpenGraveName payload, IPayloadContext context) {
        // The payload's pos is the only data passed on to the screen.
        Minecraft.getInstance().setScreen(new GraveNameScreen(payload.pos()));
    }
}
