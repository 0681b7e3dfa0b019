/*
 * Raises a player's haunt by FractionalHaunt.MOB_KILL_INCREASE fractional units through
 * PlayerHauntManager when they kill a mob.
 */
package com.meldevel.mortalexpansion.haunt;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public final class PlayerHauntKillHandler {
    private PlayerHauntKillHandler() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        // Lowest priority lets other listeners act first; non-Mob entities and mobs tagged
        // sensitive to smite are skipped, and only a ServerPlayer as the source entity counts.
        if (!(event.getEntity() instanceof Mob mob) || mob.getType().is(EntityTypeTags.SENSITIVE_TO_SMITE)) {
            return;
        }

        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            PlayerHauntManager.addHundredths(player, FractionalHaunt.MOB_KILL_INCREASE);
        }
    }
}
