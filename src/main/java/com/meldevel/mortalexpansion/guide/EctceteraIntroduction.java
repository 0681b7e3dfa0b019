/*
 * A static event handler that reacts only to advancement grants; it takes effect once the class is
 * registered on the event bus.
 */
package com.meldevel.mortalexpansion.guide;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

/** Sends the guide crafting hint when a player earns the Monster Hunter advancement. */
public final class EctceteraIntroduction {
    private static final ResourceLocation MONSTER_HUNTER =
        ResourceLocation.withDefaultNamespace("adventure/kill_a_mob");

    private EctceteraIntroduction() {}

    @SubscribeEvent
    public static void onAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        // The ServerPlayer check skips any non-server player, and only an exact id match on the
        // vanilla advancement sends the translatable line.
        if (event.getEntity() instanceof ServerPlayer player && MONSTER_HUNTER.equals(event.getAdvancement().id())) {
            player.sendSystemMessage(Component.translatable("message.mortal_expansion.ectcetera.crafting_hint"));
        }
    }
}
