/*
 * Checks the personal haunt score kept per player in hundredths, as read by PlayerHauntManager. A
 * fresh player starts at NATURAL with 1500 hundredths. Kills are credited through their
 * DamageSource, whether by a direct attack or through a projectile whose owner is the player. The
 * score and the tier are then read from the new ServerPlayer object that a respawn returns.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class PlayerHauntTest {
    @Test
    void playersStartNaturalEarnAHundredthPerKillAndKeepItThroughDeath() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Hunter");
        assertEquals(HauntTier.NATURAL, PlayerHauntManager.getTier(player));
        // 1500 hundredths is 15.00 points on the personal scale.
        assertEquals(1500, PlayerHauntManager.getHundredths(player));

        kill(level, EntityType.SPIDER, level.damageSources().playerAttack(player));
        assertEquals(1501, PlayerHauntManager.getHundredths(player));
        // A bolt shot by the player credits the shooter; smite-sensitive spirits and kills by others give nothing.
        kill(level, EntityType.COW, level.damageSources().mobProjectile(ModEntities.SPECTRAL_BOLT.get().create(level), player));
        kill(level, ModEntities.GHOST.get(), level.damageSources().playerAttack(player));
        kill(level, EntityType.SPIDER, level.damageSources().genericKill());
        // Of the three kills above, only the cow killed by the player's bolt counts, taking 1501
        // to 1502; the ghost kill and the genericKill add nothing.
        assertEquals(1502, PlayerHauntManager.getHundredths(player));

        PlayerHauntManager.addPoints(player, 30);
        ServerPlayer respawned = server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
        // addPoints(30) adds 3000 hundredths, so 1502 + 3000 = 4502, and the value is read back
        // from the respawned player, not the old one.
        assertEquals(4502, PlayerHauntManager.getHundredths(respawned));
        assertEquals(HauntTier.DEMONIC, PlayerHauntManager.getTier(respawned));
    }

    /**
     * Spawns a mob of the given type at (0, 64, 0) and hits it for 1000 damage from the given
     * source, enough to kill these mobs so that the kill handlers run.
     */
    private static void kill(ServerLevel level, EntityType<? extends Mob> type, DamageSource source) {
        Mob mob = type.create(level);
        mob.moveTo(0, 64, 0);
        level.addFreshEntity(mob);
        mob.hurt(source, 1000F);
    }
}
