/*
 * Checks the spectral sites command: with nothing found it reports none, after a nearby spiritwell
 * has had ticks to be discovered it lists an entry, and the trail subcommand, which needs
 * permission level 2, sends the caller a tracks payload pointing at the other well. Sent payloads
 * are read back from PacketDistributor.SENT.
 */
package com.meldevel.mortalexpansion.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.network.SpectralTracksPayload;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class SpectralSitesCommandTest {
    @Test
    void sitesListTheDiscoveredAndTrailLeadsToTheNearestOther() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Walker");
        player.moveTo(0, 64, 0);
        CommandSourceStack source = player.createCommandSourceStack();
        // With no sites known the command returns 0 and the last message is the none key.
        assertEquals(0, server.getCommands().performPrefixedCommand(source, "spectralsites"));
        assertEquals("message.mortal_expansion.site.none", player.getReceivedMessages().getLast().getString());
        server.overworld().setBlockAndUpdate(new BlockPos(6, 64, 3), ModBlocks.SPIRITWELL.get().defaultBlockState());
        server.overworld().setBlockAndUpdate(new BlockPos(120, 70, -40), ModBlocks.SPIRITWELL.get().defaultBlockState());
        // Twenty ticks let the well placed near the player at (6, 64, 3) be discovered before the
        // list is asked for again.
        TestGame.tick(20);
        assertEquals(1, server.getCommands().performPrefixedCommand(source, "spectralsites"));
        assertEquals("message.mortal_expansion.site.entry", player.getReceivedMessages().getLast().getString());

        // Without permission level 2 the trail returns 0.
        assertEquals(0, server.getCommands().performPrefixedCommand(source, "spectralsites trail"));
        assertEquals(1, server.getCommands().performPrefixedCommand(source.withPermission(2), "spectralsites trail"));
        // The trail targets the far well at (120, 70, -40), not the one near the player, and the
        // payload goes to the caller.
        assertEquals(new SpectralTracksPayload(true, new BlockPos(120, 70, -40)), PacketDistributor.SENT.getLast().payload());
        assertEquals(player, PacketDistributor.SENT.getLast().player());
    }
}
