/*
 * Checks the spirit quest commands through the clickable links of an offer message: accepting
 * moves the offered quest to active and clears the offer, declining clears both, and a stale or
 * repeated choice returns 0. Abandon drops the active quest and status reports it, with the
 * console and players without a quest getting 0 or the none message. Each command's result is
 * compared as the integer the dispatcher returns.
 */
package com.meldevel.mortalexpansion.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.quest.SpiritQuest;
import com.meldevel.mortalexpansion.quest.SpiritQuests;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class SpiritQuestCommandTest {
    // Clicks a link of the offer's last chat line: the [Accept] part, or its [Decline] sibling.
    private static int click(ServerPlayer player, boolean accept) {
        Component links = player.getReceivedMessages().getLast();
        // The offer line's own style carries the accept command and its first sibling the decline
        // command, so the check depends on the message being built in that order.
        String command = (accept ? links : links.getSiblings().getFirst()).getStyle().getClickEvent().getValue();
        return perform(player, command);
    }

    private static int perform(ServerPlayer player, String command) {
        return player.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    @Test
    void offerLinksAcceptOrDeclineTheOffer() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Seeker");
        assertTrue(SpiritQuests.offer(player, "Old Spirit"));
        SpiritQuest offered = SpiritQuests.state(player).offer().orElseThrow();
        // An accept with an id that matches no offer returns 0 and leaves the offer in place for
        // the click that follows.
        assertEquals(0, server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "spiritquest accept stale"));
        assertEquals(1, click(player, true));
        assertEquals(offered, SpiritQuests.state(player).active().orElseThrow());
        assertTrue(SpiritQuests.state(player).offer().isEmpty());
        assertEquals("message.mortal_expansion.quest.accepted", player.getReceivedMessages().getLast().getString());

        ServerPlayer other = TestGame.player(server, "Refuser");
        assertTrue(SpiritQuests.offer(other, "Old Spirit"));
        assertEquals(1, click(other, false));
        assertTrue(SpiritQuests.state(other).offer().isEmpty() && SpiritQuests.state(other).active().isEmpty());
        // A second decline finds no offer left and returns 0.
        assertEquals(0, click(other, false));
    }

    @Test
    void abandonDropsTheActiveQuestAndStatusShowsIt() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Quitter");
        // Run from the server's console, abandon has no player and returns 0.
        assertEquals(0, server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "spiritquest abandon"));
        assertTrue(SpiritQuests.offer(player, "Old Spirit"));
        assertEquals(1, click(player, true));
        assertEquals(1, perform(player, "spiritquest status"));
        assertEquals("message.mortal_expansion.quest.progress", player.getReceivedMessages().getLast().getString());
        assertEquals(1, perform(player, "spiritquest abandon"));
        assertTrue(SpiritQuests.state(player).active().isEmpty());
        // With nothing active any more, a second abandon returns 0, and status then reports the
        // none key.
        assertEquals(0, perform(player, "spiritquest abandon"));
        perform(player, "spiritquest status");
        assertEquals("message.mortal_expansion.quest.none", player.getReceivedMessages().getLast().getString());
    }
}
