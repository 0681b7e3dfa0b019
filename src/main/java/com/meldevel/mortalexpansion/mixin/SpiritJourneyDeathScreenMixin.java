/*
 * Adds a spirit-journey button to the vanilla death screen. Each time the screen initialises, it
 * clears its own state and sends Request(false) to the server, and setJourneyAvailable adds or
 * removes the button. A click sends Request(true). The tick hook keeps the button inactive until
 * the death screen's 20-tick delay has passed, and again once a choice is made.
 */
package com.meldevel.mortalexpansion.mixin;

import com.meldevel.mortalexpansion.client.SpiritJourneyDeathScreen;
import com.meldevel.mortalexpansion.network.SpiritJourneyPayloads;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DeathScreen.class)
public abstract class SpiritJourneyDeathScreenMixin extends Screen implements SpiritJourneyDeathScreen {
    /**
     * The death screen's own tick counter, read here so the extra button unlocks at the same
     * 20-tick mark as the vanilla buttons.
     */
    @Shadow
    private int delayTicker;

    /**
     * The button while it is shown, or null; null is how setJourneyAvailable(true) knows it must
     * create one.
     */
    @Unique
    private Button mortalExpansion$journey;

    /**
     * Set by a click so that later ticks keep the button inactive and a second click cannot send
     * another request.
     */
    @Unique
    private boolean mortalExpansion$chosen;

    protected SpiritJourneyDeathScreenMixin(Component component) {
        super(component);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void mortalExpansion$queryJourney(CallbackInfo callback) {
        // init runs again whenever the screen is rebuilt, for example on resize, which drops the
        // old widgets, so the reference and flag are reset before asking again.
        this.mortalExpansion$journey = null;
        this.mortalExpansion$chosen = false;
        // false asks without choosing; true is sent only from the click handler below.
        PacketDistributor.sendToServer(new SpiritJourneyPayloads.Request(false));
    }

    @Override
    public void mortalExpansion$setJourneyAvailable(boolean available) {
        // When unavailable, any shown button is removed and forgotten; with no button shown the
        // call does nothing.
        if (!available) {
            if (this.mortalExpansion$journey != null) {
                this.removeWidget(this.mortalExpansion$journey);
                this.mortalExpansion$journey = null;
            }
            return;
        }
        // Repeated true answers keep the existing button instead of stacking duplicates.
        if (this.mortalExpansion$journey != null) {
            return;
        }

        // The bounds centre a 200-wide button: on a 400×300 screen it spans x 100–300 at y
        // 300/4+120 = 195.
        this.mortalExpansion$journey = this.addRenderableWidget(Button.builder(
                Component.translatable("button.mortal_expansion.spirit_journey"),
                button -> {
                    // The flag is set and the button disabled before sending, so the tick hook
                    // already sees the choice as made.
                    this.mortalExpansion$chosen = true;
                    button.active = false;
                    PacketDistributor.sendToServer(new SpiritJourneyPayloads.Request(true));
                })
                .bounds(this.width / 2 - 100, this.height / 4 + 120, 200, 20)
                .build());
        // A button added before the delay ends starts inactive, and the tick hook enables it
        // later.
        this.mortalExpansion$journey.active = this.delayTicker >= 20;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void mortalExpansion$delayButton(CallbackInfo callback) {
        if (this.mortalExpansion$journey != null) {
            // Active only after 20 ticks and while no choice is made; for example, at tick 25
            // after a click it stays off.
            this.mortalExpansion$journey.active = this.delayTicker >= 20 && !this.mortalExpansion$chosen;
        }
    }
}
