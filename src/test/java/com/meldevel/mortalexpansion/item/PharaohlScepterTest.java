/*
 * Checks the pharaohl scepter's charge and summoning. Charge is added by right-clicking raw
 * ectoplasm onto the scepter in a slot through overrideOtherStackedOnMe, and
 * PharaohlScepterItem.charge reads it back. Each use costs one charge, summons two mummies whose
 * allied owner is the user, and starts a 15-second cooldown. Using an empty scepter fails and
 * sends a message.
 */
package com.meldevel.mortalexpansion.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.MummyEntity;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class PharaohlScepterTest {
    @Test
    void ectoplasmChargesTheScepterAndEachUseSummonsTwoAlliedMummies() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Pharaoh");
        ItemStack scepter = new ItemStack(ModItems.PHARAOHL_SCEPTER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, scepter);
        // With no charge, using the scepter returns FAIL.
        assertEquals(InteractionResult.FAIL, player.gameMode.useItem(player, player.level(), scepter, InteractionHand.MAIN_HAND));
        // getString of the message is compared with the translation key itself.
        assertEquals("message.mortal_expansion.scepter.empty", player.getReceivedMessages().getLast().getString());
        // Right-click raw ectoplasm onto the scepter's slot: +4 a click, capped at 12, a full scepter takes none.
        ItemStack raw = new ItemStack(ModItems.RAW_ECTOPLASM.get(), 5);
        // A plain slot on the player's inventory stands in for the slot the scepter sits in.
        Slot slot = new Slot(player.getInventory(), 0, 0, 0);
        // Each of the four clicks returns true, even the one that finds the scepter already full.
        for (int i = 0; i < 4; i++) assertTrue(scepter.getItem().overrideOtherStackedOnMe(scepter, raw, slot, ClickAction.SECONDARY, player, SlotAccess.NULL));
        assertEquals(12, PharaohlScepterItem.charge(scepter));
        // Three clicks took one ectoplasm each for 4 charge apiece, 4 + 4 + 4 = 12; the fourth
        // took none, so 5 - 3 = 2 remain.
        assertEquals(2, raw.getCount());

        assertTrue(player.gameMode.useItem(player, player.level(), scepter, InteractionHand.MAIN_HAND).consumesAction());
        assertEquals(11, PharaohlScepterItem.charge(scepter));
        // Mummies are counted within 3 blocks of the player.
        List<MummyEntity> mummies = player.serverLevel().getEntitiesOfClass(MummyEntity.class, player.getBoundingBox().inflate(3));
        assertEquals(2, mummies.size());
        assertTrue(mummies.stream().allMatch(m -> m.isAllied() && player.getUUID().equals(m.getAlliedOwner())));
        // The 15 s cooldown blocks the next use until it runs out.
        assertEquals(InteractionResult.PASS, player.gameMode.useItem(player, player.level(), scepter, InteractionHand.MAIN_HAND));
        // 300 ticks is 15 seconds at 20 ticks per second, ending the cooldown.
        TestGame.tick(300);
        assertTrue(player.gameMode.useItem(player, player.level(), scepter, InteractionHand.MAIN_HAND).consumesAction());
        assertEquals(10, PharaohlScepterItem.charge(scepter));
    }
}
