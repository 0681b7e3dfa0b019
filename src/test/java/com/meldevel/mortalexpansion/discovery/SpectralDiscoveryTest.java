/*
 * Checks how spectral sites (spiritwells and generated cemeteries) are indexed per level,
 * discovered per player, and tracked by a particle trail. The first test places a well and forces
 * a cemetery start into a chunk, ticks so the site index picks them up, and moves the player
 * across the 20-block discovery boundary. Along the way it checks the stored list, the chat
 * messages and the spectralsites listing. The second test reads the payloads recorded in
 * PacketDistributor.SENT to follow the trail command, its periodic resends, its end on discovery,
 * its renewal by a Second Sight haunt effect and its expiry.
 */
package com.meldevel.mortalexpansion.discovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.network.SpectralTracksPayload;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.worldgen.structure.GraveyardCemeteryPiece;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class SpectralDiscoveryTest {
    /**
     * Reads the names of a player's discovered sites from the DISCOVERED_SITES attachment, in
     * stored order.
     */
    static List<String> discovered(ServerPlayer player) {
        return player.getData(ModAttachments.DISCOVERED_SITES).stream().map(SpectralSite::name).toList();
    }

    @Test
    void comingWithinTwentyBlocksOfAWellOrCemeteryRecordsItForThatPlayer() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Explorer"), homebody = TestGame.player(server, "Homebody");
        // The player is moved to x 2000 so that wells and structures placed in other tests are out
        // of range.
        player.moveTo(2000.5, player.getY(), 0.5);
        // 30 blocks east is beyond the 20-block radius, so the well is indexed here but not yet
        // discovered.
        BlockPos well = player.blockPosition().east(30);
        level.setBlock(well, ModBlocks.SPIRITWELL.get().defaultBlockState(), Block.UPDATE_ALL);
        TestGame.tick(20);
        // The well must appear in the index with its anchor exactly at the placed block.
        SpectralSite wellSite = SpectralSiteIndex.get(level).sites().stream().filter(s -> s.anchor().equals(well)).findFirst().orElseThrow();
        assertTrue(wellSite.name().endsWith(" Spiritwell"));
        assertTrue(discovered(player).isEmpty());
        // Exactly 20 blocks west of the well's centre, so the boundary distance itself counts as
        // discovered.
        player.moveTo(well.getCenter().add(-20, 0, 0));
        TestGame.tick(1);
        assertEquals(List.of(wellSite.name()), discovered(player));
        assertEquals(Component.translatable("message.mortal_expansion.site.discovered", wellSite.name()),
                player.getReceivedMessages().getLast());
        // Discovery is stored per player: a second player who never came near has an empty list.
        assertTrue(discovered(homebody).isEmpty());
        // A cemetery the world generator started in a loaded chunk is indexed by its bounds and found at their edge.
        BlockPos origin = well.south(100);
        var structure = level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .get(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "graveyard_cemetery"));
        var chunk = level.getChunkAt(origin);
        // A start with a single piece whose origin is at origin, registered on the chunk that
        // holds origin.
        chunk.setStartForStructure(structure, new StructureStart(structure, chunk.getPos(), 0,
                new PiecesContainer(List.of(new GraveyardCemeteryPiece(origin.getX(), origin.getZ())))));
        // Loads the chunk at the piece's far corner, 27 blocks east and south, so the whole
        // structure lies in loaded chunks.
        level.getChunk(origin.east(27).south(27));
        // 21 blocks west of the bounds' minimum X, just outside the radius, while twenty ticks let
        // the index add the cemetery.
        player.moveTo(origin.getX() - 21.0, player.getY(), origin.getZ());
        TestGame.tick(20);
        SpectralSite cemetery = SpectralSiteIndex.get(level).sites().stream().filter(s -> s.kind().equals("cemetery")).findFirst().orElseThrow();
        // The bounds start at the piece origin, so the distances below are measured from the
        // bounds' edge and not from the anchor.
        assertEquals(origin.getX(), cemetery.bounds().minX());
        assertTrue(cemetery.name().endsWith(" Cemetery"));
        // 20.01 blocks from the edge: still undiscovered, so only the well is listed.
        player.moveTo(origin.getX() - 20.01, cemetery.anchor().getY(), origin.getZ());
        TestGame.tick(1);
        assertEquals(1, discovered(player).size());
        // Exactly 20 blocks from the edge is discovered; the list keeps discovery order, well
        // first.
        player.moveTo(origin.getX() - 20.0, cemetery.anchor().getY(), origin.getZ());
        TestGame.tick(1);
        assertEquals(List.of(wellSite.name(), cemetery.name()), discovered(player));
        // The listing's last line is the cemetery entry, giving name, dimension and anchor
        // coordinates.
        TestGame.run(player.createCommandSourceStack(), "spectralsites");
        assertEquals(Component.translatable("message.mortal_expansion.site.entry", cemetery.name(), cemetery.dimension(),
                cemetery.anchor().getX(), cemetery.anchor().getY(), cemetery.anchor().getZ()), player.getReceivedMessages().getLast());
    }

    /**
     * Collects every SpectralTracksPayload sent to this player, in sending order, from the record
     * kept in PacketDistributor.SENT.
     */
    static List<SpectralTracksPayload> tracks(ServerPlayer player) {
        return PacketDistributor.SENT.stream().filter(s -> s.player() == player && s.payload() instanceof SpectralTracksPayload)
                .map(s -> (SpectralTracksPayload) s.payload()).toList();
    }

    @Test
    void secondSightTrailLeadsToTheNearestUndiscoveredSiteUntilFound() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Tracker");
        // The player starts at x -2000, away from the first test's sites.
        player.moveTo(-2000.5, player.getY(), 0.5);
        // The near well is 60 blocks east and the far one 90 blocks west, so nearest means near.
        BlockPos near = player.blockPosition().east(60), far = player.blockPosition().west(90);
        level.setBlock(near, ModBlocks.SPIRITWELL.get().defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(far, ModBlocks.SPIRITWELL.get().defaultBlockState(), Block.UPDATE_ALL);
        // The trail command needs permission level 2 and must return empty output.
        assertEquals("", TestGame.run(player.createCommandSourceStack().withPermission(2), "spectralsites trail"));
        assertEquals(new SpectralTracksPayload(true, near), tracks(player).getLast());
        int sent = tracks(player).size();
        TestGame.tick(40);
        // Two more payloads in 40 ticks: the trail is resent once every 20 ticks, still aimed at
        // the near well.
        assertEquals(sent + 2, tracks(player).size());
        assertEquals(new SpectralTracksPayload(true, near), tracks(player).getLast());
        // Finding the tracked well ends the trail; a Second Sight event then leads on to the other one.
        player.moveTo(near.getCenter().add(-10, 0, 0));
        TestGame.tick(20);
        // A payload with false and BlockPos.ZERO is how the trail is switched off on the client.
        assertEquals(new SpectralTracksPayload(false, BlockPos.ZERO), tracks(player).getLast());
        // Second Sight reports success and starts a new trail to the far well, the only
        // undiscovered site left.
        assertTrue(HauntEffects.perform(player, HauntEffectKind.SECOND_SIGHT));
        assertEquals(new SpectralTracksPayload(true, far), tracks(player).getLast());
        // The trail fades after 600 ticks.
        TestGame.tick(600);
        sent = tracks(player).size();
        TestGame.tick(40);
        // After 600 ticks no payload is sent in a further 40 ticks, so the resends have stopped.
        assertEquals(sent, tracks(player).size());
    }
}
