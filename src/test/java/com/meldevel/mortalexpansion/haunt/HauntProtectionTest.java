/*
 * Checks two forms of protection against risk events. Wearing all four ghost garb pieces clears
 * effects the haunt placed, though a Slowness now owned by an ordinary potion stays. While
 * protected, the player is refused risk effects, and a risk roll turns into a garb_prevented hint
 * with a normal cooldown but a zero-length active window and no new pending ghosts. Benefits still
 * work. A purification ward gives an unarmoured player in its 3x3 chunks the same cover from
 * risks, and the cover ends when the block is removed.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventData;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class HauntProtectionTest {
    @Test
    void fullGarbClearsOwnedDisturbancesAndTurnsRiskRollsIntoPreventions() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Garbed");
        PlayerHauntManager.setTier(player, HauntTier.ELDRITCH);
        // Three risk effects land first so the garb has something to clear.
        assertTrue(HauntEffects.perform(player, HauntEffectKind.SLOW));
        assertTrue(HauntEffects.perform(player, HauntEffectKind.BAD_POTION));
        assertTrue(HauntEffects.perform(player, HauntEffectKind.UNWANTED_COMPANY));
        // A potion of the same strength from elsewhere takes the Slowness out of the haunt's hands.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.GHOST_GARB_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.GHOST_GARB_CHESTPLATE.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.GHOST_GARB_LEGGINGS.get()));
        // Three of the four pieces are not enough for protection.
        assertFalse(HauntProtection.protectedPlayer(player));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.GHOST_GARB_BOOTS.get()));
        assertTrue(HauntProtection.protectedPlayer(player));
        // Slowness survives because the outside potion at amplifier 1 replaced the one the haunt
        // gave. The other effects and the company entry are gone.
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertFalse(player.hasEffect(MobEffects.WEAKNESS) || player.hasEffect(MobEffects.DIG_SLOWDOWN));
        assertFalse(HauntProtection.state(player).contains("CompanyUntil"));

        // A direct risk effect is refused while the garb is worn.
        assertFalse(HauntEffects.perform(player, HauntEffectKind.HIT));
        // Records the ghost count now, so it can later show that the prevented roll added none.
        long pending = HauntEventData.get(level).pendingGhosts();
        // Rolls the risk pool up to 1000 times until it stops being ready, which marks that a roll
        // has resolved.
        for (int i = 0; i < 1000 && HauntEventController.ready(player, true); i++) HauntEventController.rollPool(player, true);
        CompoundTag state = HauntProtection.state(player);
        assertEquals(HauntProtection.now(player) + 1200, state.getLong("CooldownUntil"));
        // An active-until equal to the current time is a window of zero ticks, so nothing is left
        // running from the prevented event.
        assertEquals(HauntProtection.now(player), state.getLong("ActiveUntil"));
        assertEquals("message.mortal_expansion.haunt.garb_prevented", ((TranslatableContents) player.getReceivedMessages().getLast().getContents()).getKey());
        assertEquals(pending, HauntEventData.get(level).pendingGhosts());
        // Benefits are not blocked by the garb.
        assertTrue(HauntEventController.tryEffect(player, HauntEffectKind.GOOD_POTION));

        // A purification ward covers its 3x3 chunks: a bare player there gets no risks, benefits still come.
        ServerPlayer bare = TestGame.player(server, "Bare");
        PlayerHauntManager.setTier(bare, HauntTier.ELDRITCH);
        // Block (40,40) lies in chunk (2,2), and the ward at (20,20) lies in chunk (1,1). The 3x3
        // area around chunk (1,1) spans chunks 0 to 2 on each axis, so the player stands in its
        // corner chunk.
        bare.moveTo(40, 64, 40);
        level.setBlock(new BlockPos(20, 64, 20), ModBlocks.PURIFICATION_WARD.get().defaultBlockState(), 3);
        assertTrue(HauntProtection.protectedPlayer(bare));
        assertFalse(HauntEventController.tryEffect(bare, HauntEffectKind.SLOW));
        assertTrue(HauntEventController.tryEffect(bare, HauntEffectKind.GOOD_POTION));
        // Flag 3 updates neighbours and clients. Once the ward is gone, the same risk effect
        // succeeds at once.
        level.setBlock(new BlockPos(20, 64, 20), Blocks.AIR.defaultBlockState(), 3);
        assertTrue(HauntEventController.tryEffect(bare, HauntEffectKind.SLOW));
    }
}
