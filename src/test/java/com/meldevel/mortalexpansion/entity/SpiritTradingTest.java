/*
 * Plays one spirit's trading life through the vanilla merchant menu. It opens trading through a
 * spirit interaction, does five novice trades to reach the next level, and makes one apprentice
 * trade. It then hits the spirit to end trading and moves the clock into the next day. The checks
 * cover counts, XP, offer list size and uses, so each step depends on the state the earlier ones
 * left behind.
 */
package com.meldevel.mortalexpansion.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.quest.SpiritInteraction;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class SpiritTradingTest {
    /**
     * Sums stack counts over the main inventory list only, so items in armor or offhand slots are
     * not counted.
     */
    private static int count(ServerPlayer player, Item item) {
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void spiritTradesThroughTheMerchantMenuLevelsUpRestocksDailyAndStopsWhenHit() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        // Starts within day 0; the later jump to 24000 + 100 crosses one full day length, which is
        // what the restock check needs.
        level.setDayTime(18000);
        ServerPlayer player = TestGame.player(server, "Trader");
        player.setGameMode(GameType.SURVIVAL);
        SpiritEntity spirit = ModEntities.SPIRIT.get().create(level);
        // With AI off the spirit stays where it is placed instead of wandering off while the
        // player interacts.
        spirit.setNoAi(true);
        spirit.setPos(player.position().add(2, 0, 0));
        level.addFreshEntity(spirit);
        // One tick lets the freshly added entity settle in the level before it is interacted with.
        TestGame.tick(1);
        spirit.mobInteract(player, InteractionHand.MAIN_HAND);
        // Option 0 of the interaction is the one that opens the trade, as the cast of
        // containerMenu to MerchantMenu on the next line requires.
        assertTrue(SpiritInteraction.choose(player, SpiritInteraction.token(player), 0));
        MerchantMenu menu = (MerchantMenu) player.containerMenu;
        assertEquals(2, menu.getOffers().size());
        // Five novice trades (8 raw ectoplasm -> 1 emerald, 2 XP each) reach apprentice: two more offers.
        menu.getSlot(0).set(new ItemStack(ModItems.RAW_ECTOPLASM.get(), 40));
        // Slot 2 is the result slot; each quick-move takes one trade's output, so 40 raw ectoplasm
        // at 8 a trade allows exactly five trades: 5 emeralds and 5 × 2 = 10 XP.
        for (int i = 0; i < 5; i++) menu.quickMoveStack(player, 2);
        assertEquals(5, count(player, Items.EMERALD));
        assertEquals(2, spirit.getExpertise());
        assertEquals(10, spirit.getVillagerXp());
        assertEquals(4, spirit.getOffers().size());
        // Apprentice: 2 emeralds and 1 raw ectoplasm make 8 ectothread.
        menu.setSelectionHint(2);
        menu.getSlot(0).set(new ItemStack(Items.EMERALD, 2));
        menu.getSlot(1).set(new ItemStack(ModItems.RAW_ECTOPLASM.get()));
        menu.quickMoveStack(player, 2);
        assertEquals(8, count(player, ModItems.ECTOTHREAD.get()));
        // XP goes from 10 to 15, so this trade is worth 5.
        assertEquals(15, spirit.getVillagerXp());
        // A hit from a living attacker closes the trade; the next day the offers restock.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOODSTONE_SWORD.get()));
        // hurt must return true; a rejected hit would leave the trading player set.
        assertTrue(spirit.hurt(level.damageSources().playerAttack(player), 1F));
        assertNull(spirit.getTradingPlayer());
        assertTrue(!(player.containerMenu instanceof MerchantMenu));
        level.setDayTime(24000 + 100);
        TestGame.tick(1);
        // Both a novice offer (index 0) and an apprentice offer (index 2) are back to zero uses,
        // so the restock covers every level.
        assertEquals(0, spirit.getOffers().get(0).getUses());
        assertEquals(0, spirit.getOffers().get(2).getUses());
    }
}
