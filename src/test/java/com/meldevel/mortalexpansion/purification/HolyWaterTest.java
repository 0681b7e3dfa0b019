/*
 * Covers the blessing a player gets on moving into a holy water block. A player at the DEAD_RISING
 * haunt tier carries a plain weakness effect and a slowness effect granted through
 * HauntProtection.apply with its haunt flag true, then steps one block east into the water. The
 * test expects only the haunt-applied effect to be lifted, the player haunt lowered by one, new
 * haunt effects refused and a chat message sent. After 40 more ticks the blessing is renewed with
 * no second cleanse.
 */
package com.meldevel.mortalexpansion.purification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HolyWaterTest {
    @Test
    void wadingIntoHolyWaterBlessesOnceAMinuteAndLiftsOnlyHauntEffects() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Pilgrim");
        PlayerHauntManager.setTier(player, HauntTier.DEAD_RISING);
        int before = PlayerHauntManager.getValue(player);
        // Weakness is added directly, not through HauntProtection, as the control the water must
        // leave untouched.
        player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600, 2));
        assertTrue(HauntProtection.apply(player, MobEffects.MOVEMENT_SLOWDOWN, 600, 1, true));
        player.serverLevel().setBlock(player.blockPosition().east(), ModBlocks.HOLY_WATER_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        // Moving one block east takes the player into the holy water block placed beside them.
        player.move(MoverType.PLAYER, new Vec3(1, 0, 0));
        assertFalse(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(2, player.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertEquals(before - 1, PlayerHauntManager.getValue(player));
        assertTrue(HauntProtection.protectedPlayer(player));
        // While the blessing lasts, apply returns false and the effect is not given.
        assertFalse(HauntProtection.apply(player, MobEffects.DIG_SLOWDOWN, 100, 0, true));
        assertTrue(player.getReceivedMessages().contains(Component.translatable("message.mortal_expansion.holy_water_blessing")));
        // Staying in the water renews the blessing but cleanses the haunt only once a minute.
        TestGame.tick(40);
        // A small move while still in the water makes the check run again, 40 ticks later.
        player.move(MoverType.PLAYER, new Vec3(0, 0, 0.1));
        assertEquals(before - 1, PlayerHauntManager.getValue(player));
        // BlessedUntil is reset to the current time plus 1200 ticks, rather than kept from the
        // first entry.
        assertEquals(HauntProtection.now(player) + 1200L, HauntProtection.state(player).getLong("BlessedUntil"));
    }
}
