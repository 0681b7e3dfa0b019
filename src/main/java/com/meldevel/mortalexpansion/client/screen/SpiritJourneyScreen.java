/*
 * A non-pausing screen shown during a spirit journey, which lets the player either recover at a
 * well or continue. Opening it sends a WellRecovery(false) request. An incoming WellOffer passed
 * to offer() then enables the recover button and replaces the "searching" text with the well's
 * coordinates, or with a "none" message. Pressing recover sends WellRecovery(true) and closes the
 * screen. Each tick the screen closes itself once SpiritJourneyClient no longer reports the
 * journey as active.
 */
package com.meldevel.mortalexpansion.client.screen;

import com.meldevel.mortalexpansion.client.SpiritJourneyClient;
import com.meldevel.mortalexpansion.network.SpiritJourneyPayloads;
import com.meldevel.mortalexpansion.respawn.SpiritJourneyHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public final class SpiritJourneyScreen extends Screen {
    /**
     * Assigned in init, so offer() can only be called after init has run.
     */
    private Button recover;
    /**
     * Shows the "searching" text until the first offer arrives.
     */
    private Component destination = Component.translatable("screen.mortal_expansion.journey.searching");

    public SpiritJourneyScreen() {
        super(Component.translatable("screen.mortal_expansion.journey.title"));
    }

    @Override
    protected void init() {
        recover = addRenderableWidget(Button.builder(
                        Component.translatable("screen.mortal_expansion.journey.recover"), button -> {
                            // Disabling the button at once stops a second click from sending
                            // another recovery request before the screen closes.
                            button.active = false;
                            PacketDistributor.sendToServer(new SpiritJourneyPayloads.WellRecovery(true));
                            onClose();
                        })
                .bounds(width / 2 - 110, height / 2 + 12, 220, 20)
                .build());
        // Stays disabled until an offer reports that a well is available.
        recover.active = false;

        addRenderableWidget(Button.builder(
                        Component.translatable("screen.mortal_expansion.journey.continue"), button -> onClose())
                .bounds(width / 2 - 110, height / 2 + 38, 220, 20)
                .build());

        // Asks the server for an offer. Because init runs again on window resize, each resize
        // re-sends this request and disables the button until a new offer arrives.
        PacketDistributor.sendToServer(new SpiritJourneyPayloads.WellRecovery(false));
    }

    public void offer(SpiritJourneyPayloads.WellOffer offer) {
        // The position is read only when the offer is available. Otherwise the "none" text is
        // shown and the button stays disabled.
        recover.active = offer.available();
        destination = offer.available()
                ? Component.translatable(
                        "screen.mortal_expansion.journey.destination",
                        offer.pos().getX(),
                        offer.pos().getY(),
                        offer.pos().getZ())
                : Component.translatable("screen.mortal_expansion.journey.none");
    }

    @Override
    public void tick() {
        // Ending the journey anywhere else closes this screen within a tick.
        if (!SpiritJourneyClient.isActive()) {
            onClose();
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // A translucent 350x150 backdrop centred on the screen, drawn before the widgets so that
        // they appear on top of it.
        graphics.fill(
                width / 2 - 175,
                height / 2 - 80,
                width / 2 + 175,
                height / 2 + 70,
                0xE0101824);
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 65, 0xFFFFFF);
        graphics.drawCenteredString(font, destination, width / 2, height / 2 - 43, 0xB8FFFF);
        // The same haunt cost is passed for both placeholders of the cost translation.
        graphics.drawCenteredString(
                font,
                Component.translatable(
                        "screen.mortal_expansion.journey.cost",
                        SpiritJourneyHandler.WELL_HAUNT_COST,
                        SpiritJourneyHandler.WELL_HAUNT_COST),
                width / 2,
                height / 2 - 23,
                0xFFBB88);
        graphics.drawCenteredString(
                font,
                Component.translatable("screen.mortal_expansion.journey.body"),
                width / 2,
                height / 2 - 8,
                0xCCCCCC);
    }
}
