/*
 * Tests the spirit quest flow in two ways. The first drives the spirit's dialog through the
 * payloads the server sends and the choices sent back, each choice carrying a single-use token
 * from the last shown screen. It covers the offer, acceptance, progress, refused tokens, the
 * distance limit and trading. The second starts an offer in chat, accepts it by running the
 * command from the message's click event, then kills target mobs. It checks that only the owner's
 * kills count and that the reward, scaled by difficulty, is paid once.
 */
package com.meldevel.mortalexpansion.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.network.SpiritInteractionPayloads;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class SpiritQuestTest {
    /**
     * Reads the last payload recorded in PacketDistributor.SENT, so it must be called right after
     * the action that sent a dialog. The cast fails if that payload is of another type.
     */
    static SpiritInteractionPayloads.Open shown() {
        return (SpiritInteractionPayloads.Open) PacketDistributor.SENT.getLast().payload();
    }

    /** The dialog's button sends its choice with the token the server issued. */
    static SpiritInteractionPayloads.Open press(ServerPlayer player, String token, int action) {
        PayloadRegistrar.handle(new SpiritInteractionPayloads.Choice(token, action), player, true);
        return shown();
    }

    static int count(ServerPlayer p, Item item) {
        // Sums counts over the main inventory list only, so armour and offhand stacks are not
        // counted.
        return p.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void spiritDialogOffersAQuestOnlyThroughFreshTokensAndOpensTrade() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Seeker");
        SpiritEntity spirit = (SpiritEntity) ModEntities.SPIRIT.get().create(level);
        spirit.setPos(player.position());
        level.addFreshEntity(spirit);
        spirit.interact(player, InteractionHand.MAIN_HAND);
        SpiritInteractionPayloads.Open menu = shown();
        // In this test mode 0 is the main menu, 1 the quest offer and 2 the quest progress screen.
        assertEquals(0, menu.mode());
        assertEquals(spirit.getDisplayName(), menu.title());
        // Action 1 from the main menu requests a quest, which is only offered, not yet active.
        SpiritInteractionPayloads.Open offer = press(player, menu.token(), 1);
        assertEquals(1, offer.mode());
        SpiritQuest quest = SpiritQuests.state(player).offer().orElseThrow();
        assertEquals(SpiritQuests.describe(quest), offer.body());
        assertTrue(SpiritQuests.state(player).active().isEmpty());
        // Action 2 on the offer screen accepts it, returning to the main menu with the quest
        // active.
        menu = press(player, offer.token(), 2);
        assertEquals(0, menu.mode());
        assertEquals(quest, SpiritQuests.state(player).active().orElseThrow());
        // A replayed token or another player's token is refused.
        ServerPlayer thief = TestGame.player(server, "Thief");
        // Counting sent payloads before the refusals shows that a refused choice sends nothing
        // back.
        int sent = PacketDistributor.SENT.size();
        // The offer token was already used and is refused. The thief then presents the player's
        // fresh menu token and is refused too.
        assertFalse(SpiritInteraction.choose(player, offer.token(), 2));
        assertFalse(SpiritInteraction.choose(thief, menu.token(), 1));
        assertEquals(sent, PacketDistributor.SENT.size());
        // With a quest active, action 1 shows progress instead of a new offer: mode 2, with 0 of
        // the required kills.
        SpiritInteractionPayloads.Open progress = press(player, menu.token(), 1);
        assertEquals(2, progress.mode());
        assertEquals(Component.translatable("screen.mortal_expansion.spirit.progress", 0, quest.required()), progress.body());
        // The progress screen refuses action 2.
        assertFalse(SpiritInteraction.choose(player, progress.token(), 2));
        // Trade works from the main menu, but not from 20 blocks away.
        spirit.interact(player, InteractionHand.MAIN_HAND);
        // Twenty blocks away, the trade choice fails even with a freshly issued token.
        player.setPos(player.position().add(20, 0, 0));
        assertFalse(SpiritInteraction.choose(player, shown().token(), 0));
        player.setPos(spirit.position());
        // Back at the spirit, a new interaction issues the token used for the trade.
        spirit.interact(player, InteractionHand.MAIN_HAND);
        press(player, shown().token(), 0);
        assertTrue(player.containerMenu instanceof MerchantMenu);
        assertEquals(player, spirit.getTradingPlayer());
        // Abandoning clears the active quest and returns true.
        assertTrue(SpiritQuests.abandon(player));
        assertTrue(SpiritQuests.state(player).active().isEmpty());
    }

    @Test
    void chatOfferIsAcceptedByItsLinkAndOnlyTheOwnersKillsPayOnce() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Hunter"), other = TestGame.player(server, "Poacher");
        assertTrue(SpiritQuests.offer(player, "A restless spirit"));
        // A second offer is refused while the first is still pending.
        assertFalse(SpiritQuests.offer(player, "Another"));
        SpiritQuest quest = SpiritQuests.state(player).offer().orElseThrow();
        // The offer expires 6000 ticks after it is made, and its difficulty is derived from the
        // target's entity type.
        assertTrue(quest.expires() == level.getGameTime() + 6000 && quest.difficulty() == SpiritQuests.difficulty(BuiltInRegistries.ENTITY_TYPE.get(quest.target())));
        // The player clicks [Accept] in chat.
        Component links = player.getReceivedMessages().getLast();
        // The offer's chat message is the last one received; the value of its click event is run
        // as a command from the player's source.
        TestGame.run(player.createCommandSourceStack(), links.getStyle().getClickEvent().getValue());
        assertEquals(quest, SpiritQuests.state(player).active().orElseThrow());
        SpiritQuests.status(player);
        assertEquals(Component.translatable("message.mortal_expansion.quest.progress",
                Component.translatable(BuiltInRegistries.ENTITY_TYPE.get(quest.target()).getDescriptionId()), 0, quest.required()),
                player.getReceivedMessages().getLast());
        // The loop runs required + 1 times. The first mob is killed by the other player and must
        // not count; the owner kills the rest, which completes the quest. With required 5, six
        // mobs spawn, one for the other player and five for the owner.
        for (int kill = 1; kill <= quest.required() + 1; kill++) {
            LivingEntity mob = (LivingEntity) BuiltInRegistries.ENTITY_TYPE.get(quest.target()).create(level);
            mob.setPos(player.position());
            level.addFreshEntity(mob);
            if (kill == 1) {
                // 1000 damage kills the mob in one hit.
                mob.hurt(level.damageSources().playerAttack(other), 1000F);
                assertEquals(0, SpiritQuests.state(player).active().orElseThrow().progress());
                continue;
            }
            mob.hurt(level.damageSources().playerAttack(player), 1000F);
        }
        int d = quest.difficulty();
        assertTrue(SpiritQuests.state(player).active().isEmpty());
        // Rewards scale with difficulty d: 2d emeralds, 20d experience, and d raw ectoplasm,
        // except at difficulty 3, which pays one pure ectoplasm instead. For d 2 that is 4
        // emeralds, 2 raw ectoplasm and 40 experience.
        assertEquals(2 * d, count(player, Items.EMERALD));
        assertEquals(d == 3 ? 1 : d, count(player, d == 3 ? ModItems.PURE_ECTOPLASM.get() : ModItems.RAW_ECTOPLASM.get()));
        assertEquals(20 * d, player.totalExperience);
        // With no active quest left, a further credit returns false and pays no more experience.
        assertFalse(SpiritQuests.credit(player, BuiltInRegistries.ENTITY_TYPE.get(quest.target())));
        assertEquals(20 * d, player.totalExperience);
    }
}
