/*
 * Checks the command that fires a named haunt effect on a player. A named effect runs even when
 * the player's tier and a pending benefit cooldown would otherwise block it, and leaves both the
 * tier and the protection state untouched. The random choice, missing and unknown effect names, a
 * caller without permission and a spectator target each give a failure result or reply.
 */
package com.meldevel.mortalexpansion.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class HauntEffectCommandTest {
    @Test
    void effectCommandRunsTheNamedEffectBypassingTierAndCooldown() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Target");
        CommandSourceStack op = player.createCommandSourceStack().withPermission(2);
        PlayerHauntManager.setTier(player, HauntTier.VOID);
        CompoundTag before = HauntProtection.state(player);
        // A benefit cooldown is placed 1200 ticks ahead and written back, so a normal benefit
        // would be blocked during the command below.
        before.putLong("BenefitCooldownUntil", HauntProtection.now(player) + 1200L);
        HauntProtection.state(player, before);
        assertEquals("Triggered good_potion for Target.", TestGame.run(op, "mortalexpansion haunt effect @s good_potion"));
        // The good potion gives either speed or haste, so either one passes.
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED) || player.hasEffect(MobEffects.DIG_SPEED));
        assertEquals(HauntTier.VOID, PlayerHauntManager.getTier(player));
        // The protection state must equal the tag written before, so the command neither starts
        // nor clears a cooldown.
        assertEquals(before, HauntProtection.state(player));
    }

    @Test
    void randomUnknownAndUnsafeTargetsFail() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Victim");
        CommandSourceStack op = player.createCommandSourceStack().withPermission(2);
        PlayerHauntManager.setTier(player, HauntTier.VOID);
        // At the VOID tier the random choice returns 0, while at NATURAL it returns 1.
        assertEquals(0, HauntEffectCommands.trigger(op, player, "random"));
        assertEquals("Missing function: helpful_visitation is not implemented yet.", TestGame.run(op, "mortalexpansion haunt effect Victim helpful_visitation"));
        assertEquals("Unknown Haunt effect: boo", TestGame.run(op, "mortalexpansion haunt effect Victim boo"));
        PlayerHauntManager.setTier(player, HauntTier.NATURAL);
        assertEquals(1, HauntEffectCommands.trigger(op, player, "random"));
        // A player without operator permission gets 0 for the command.
        assertEquals(0, server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "mortalexpansion haunt effect @s hit"));
        player.setGameMode(GameType.SPECTATOR);
        assertEquals("Target must be alive and outside spectator mode.", TestGame.run(op, "mortalexpansion haunt effect @s hit"));
    }
}
