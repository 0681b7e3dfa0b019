/*
 * Runs the haunt commands as an operator and checks their replies and the stored values they
 * change. Chunk commands act on the chunk at the source's position and combine with direct edits
 * made through HauntManager; player commands act on the calling player's personal haunt and fail
 * from the console. Values are kept in hundredths and shown with tier names and ranges.
 */
package com.meldevel.mortalexpansion.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class HauntCommandTest {
    @Test
    void chunkHauntCommandsReadAndEditTheSourceChunk() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Op");
        player.moveTo(40, 64, 40);
        CommandSourceStack op = player.createCommandSourceStack().withPermission(2);
        // The chunk at (40, 64, 40) starts at the natural value 15, in the Natural range 10 to 19.
        assertEquals("Chunk haunt: Natural | value 15 | range 10-19", TestGame.run(op, "mortalexpansion haunt get"));
        assertEquals("Set chunk haunt to Dead Rising", TestGame.run(op, "mortalexpansion haunt set dead-rising"));
        HauntManager.addHundredths(server.overworld(), new BlockPos(40, 64, 40), 40);
        // The reply shows 28 while the stored value is 2840 hundredths: set dead-rising gave
        // 35.00, the direct edit added 0.40, and the command took 7 off, leaving 28.40.
        assertEquals("Chunk haunt is now Supernatural | value 28", TestGame.run(op, "mortalexpansion haunt add -7"));
        assertEquals(2840, HauntManager.getHundredths(server.overworld(), new BlockPos(40, 64, 40)));
        assertEquals("Natural haunt baseline: Natural | baseline value 15", TestGame.run(op, "mortalexpansion haunt natural"));
        // An untouched chunk at the origin reads the same baseline of 15.
        assertEquals(15, HauntManager.getValue(server.overworld(), BlockPos.ZERO));
        assertEquals("Unknown haunt tier: ghostly", TestGame.run(op, "mortalexpansion haunt set ghostly"));
        assertEquals(0, server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "mortalexpansion tiers"));
        // Without permission the tiers command returns 0; with level 2 it returns 7.
        assertEquals(7, server.getCommands().performPrefixedCommand(op, "mortalexpansion tiers"));
    }

    @Test
    void personalHauntCommandsNeedAPlayer() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Haunted");
        CommandSourceStack op = player.createCommandSourceStack().withPermission(2);
        assertEquals("Set personal haunt to Demonic (4)", TestGame.run(op, "mortalexpansion player set 4"));
        PlayerHauntManager.addHundredths(player, 25);
        // Setting tier 4 gave 45.00; adding 0.25 directly and 5 by command gives 50.25, which
        // moves the player into Abominable.
        assertEquals("Personal haunt is now Abominable | value 50.25", TestGame.run(op, "mortalexpansion player add 5"));
        assertEquals("Personal haunt: Abominable | value 50.25 | range 50-59", TestGame.run(op, "mortalexpansion player get"));
        CommandSourceStack console = server.createCommandSourceStack();
        assertEquals("This command must be run by a player.", TestGame.run(console, "mortalexpansion player get"));
        // From the console the tier name is rejected before the player requirement is checked, so
        // the unknown-tier reply comes back.
        assertEquals("Unknown haunt tier: x", TestGame.run(console, "mortalexpansion player set x"));
    }
}
