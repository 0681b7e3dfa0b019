/*
 * Game tests for the Spirit's interaction menu, which is driven through SpiritInteraction and
 * checked against SpiritQuests state. Each test spawns a mock survival player and a Spirit at the
 * same spot. It then opens a menu to get a per-player token and sends numbered choices with that
 * token. In these tests, choice 1 opens an offer, 2 accepts it and 3 declines it. The tests also
 * check that a token fails for the wrong player, when forged, after moving away, after it has been
 * used, or once the Spirit is gone. The last test round-trips the two network payloads through
 * their codecs.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.network.SpiritInteractionPayloads;
import com.meldevel.mortalexpansion.quest.SpiritInteraction;
import com.meldevel.mortalexpansion.quest.SpiritQuest;
import com.meldevel.mortalexpansion.quest.SpiritQuests;
import com.meldevel.mortalexpansion.registry.ModEntities;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class SpiritMenuGameTests {
    /**
     * Builds a mock player in survival mode at the centre of template block (7, 2, 7), so that
     * positions are the same in every test.
     */
    private static ServerPlayer player(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.setGameMode(GameType.SURVIVAL);
        p.setPos(h.absolutePos(new BlockPos(7, 2, 7)).getCenter());
        return p;
    }

    /**
     * Spawns the Spirit on the player's own position, so that the menu's distance check passes
     * until a test moves the player.
     */
    private static SpiritEntity spirit(GameTestHelper h, ServerPlayer p) {
        SpiritEntity spirit = ModEntities.SPIRIT.get().create(h.getLevel());
        spirit.setPos(p.position());
        h.getLevel().addFreshEntity(spirit);
        return spirit;
    }

    @GameTest(template = "deferred_items_test")
    public static void right_click_buttons_offer_accept_and_keep_active_progress(GameTestHelper h) {
        ServerPlayer p = player(h);
        SpiritEntity spirit = spirit(h, p);
        // A plain right click, with shift not held, must give the player a token while creating no
        // quest.
        spirit.mobInteract(p, InteractionHand.MAIN_HAND);
        h.assertTrue(!SpiritInteraction.token(p).isEmpty() && SpiritQuests.state(p).offer().isEmpty(),
                "Normal right click opens choices without creating a quest");
        h.assertTrue(SpiritInteraction.choose(p, SpiritInteraction.token(p), 1), "Business button opens optional offer");
        SpiritQuest quest = SpiritQuests.state(p).offer().orElseThrow();
        // The token is read again after each choice, because the next assertion shows that a token
        // that has been used no longer works.
        String token = SpiritInteraction.token(p);
        h.assertTrue(SpiritInteraction.choose(p, token, 2)
                && SpiritQuests.state(p).active().get().equals(quest), "Accept button accepts only the displayed offer");
        // Sending the token again, as a double-click would, must fail even though the same offer
        // was just accepted.
        h.assertFalse(SpiritInteraction.choose(p, token, 2), "Double-click token cannot accept again");
        h.assertTrue(SpiritInteraction.choose(p, SpiritInteraction.token(p), 1)
                && SpiritQuests.state(p).active().get().equals(quest), "Business button shows active progress without replacing it");
        // Choice 5 is sent with a fresh token before cleanup, and its result is not checked.
        SpiritInteraction.choose(p, SpiritInteraction.token(p), 5);
        p.discard();
        spirit.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void interaction_tokens_reject_forgery_distance_dead_givers_and_wrong_actions(GameTestHelper h) {
        ServerPlayer p = player(h);
        ServerPlayer other = player(h);
        SpiritEntity spirit = spirit(h, p);
        // open returns the token for this player and Spirit directly, instead of going through
        // mobInteract.
        String token = SpiritInteraction.open(p, spirit);
        h.assertFalse(SpiritInteraction.choose(other, token, 1), "Another player cannot use an interaction token");
        h.assertFalse(SpiritInteraction.choose(p, "forged", 1), "Unopened token cannot create quests");
        // Moving 20 blocks along x puts the player out of range, so the still-unused token is
        // refused; moving back and reopening gives a valid token again.
        p.setPos(p.position().add(20, 0, 0));
        h.assertFalse(SpiritInteraction.choose(p, token, 1), "Walking away invalidates choices");
        p.setPos(spirit.position());
        token = SpiritInteraction.open(p, spirit);
        // A freshly opened menu has shown no offer yet, so accept (choice 2) must fail until
        // choice 1 has displayed one.
        h.assertFalse(SpiritInteraction.choose(p, token, 2), "Main menu cannot accept a hidden offer");
        token = SpiritInteraction.open(p, spirit);
        spirit.discard();
        h.assertFalse(SpiritInteraction.choose(p, token, 0), "Removed Spirit cannot open trades");
        p.discard();
        other.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void spirit_menu_payloads_round_trip_and_decline_keeps_no_active_quest(GameTestHelper h) {
        // One buffer holds both round trips: decoding Open consumes its bytes, so Choice is then
        // written after them and read back alone. The finally block releases the buffer even when
        // an assertion throws.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), h.getLevel().registryAccess());
        try {
            SpiritInteractionPayloads.Open original = new SpiritInteractionPayloads.Open("token", Component.literal("Spirit"), Component.literal("Offer"), 1);
            SpiritInteractionPayloads.Open.CODEC.encode(buffer, original);
            h.assertTrue(SpiritInteractionPayloads.Open.CODEC.decode(buffer).equals(original), "Client receives title, offer and mode");
            SpiritInteractionPayloads.Choice choice = new SpiritInteractionPayloads.Choice("token", 2);
            SpiritInteractionPayloads.Choice.CODEC.encode(buffer, choice);
            h.assertTrue(SpiritInteractionPayloads.Choice.CODEC.decode(buffer).equals(choice), "Button choice preserves authorization token");
        } finally {
            buffer.release();
        }
        ServerPlayer p = player(h);
        SpiritEntity spirit = spirit(h, p);
        SpiritInteraction.open(p, spirit);
        // Shows an offer first, so that choice 3 has something to decline.
        SpiritInteraction.choose(p, SpiritInteraction.token(p), 1);
        h.assertTrue(SpiritInteraction.choose(p, SpiritInteraction.token(p), 3)
                && SpiritQuests.state(p).offer().isEmpty() && SpiritQuests.state(p).active().isEmpty(), "Decline button leaves no quest");
        SpiritInteraction.choose(p, SpiritInteraction.token(p), 5);
        p.discard();
        spirit.discard();
        h.succeed();
    }
}
