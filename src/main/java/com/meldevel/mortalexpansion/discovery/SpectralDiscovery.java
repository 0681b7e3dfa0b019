/*
 * Builds a per-level index of spectral sites and records each site for a player once the player
 * comes near it. refresh syncs the index with the spiritwell index and with cemetery structures in
 * loaded chunks around players. The tick handler calls refresh every 20 game ticks and runs
 * discover for each living player on every tick. startTracks and the tick handler share a trail
 * toward the nearest undiscovered site through HauntProtection's per-player tag under TracksUntil,
 * TracksSite and TracksDimension, and the tag is written back after each change.
 */
package com.meldevel.mortalexpansion.discovery;

import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.network.SpectralTracksPayload;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.spiritwell.SpiritwellIndex;
import com.meldevel.mortalexpansion.worldgen.structure.GraveyardCemeteryStructure;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class SpectralDiscovery {
    private SpectralDiscovery() {}

    public static void refresh(ServerLevel level) {
        var sites = SpectralSiteIndex.get(level);
        ResourceLocation dimension = level.dimension().location();
        // Drop spiritwells whose block is gone; positions in unloaded chunks are kept as they are.
        for (BlockPos position : SpiritwellIndex.get(level).knownPositions()) {
            // Block coordinates shifted right by 4 give chunk coordinates; getChunkNow yields null
            // for unloaded chunks, so no chunk is loaded just to check a well.
            var chunk = level.getChunkSource().getChunkNow(position.getX() >> 4, position.getZ() >> 4);
            // The site is built before the block check so its id serves both branches; a
            // spiritwell id depends only on dimension and anchor, so each pass finds the same
            // entry.
            var site = SpectralSite.create("spiritwell", dimension, position,
                    new BoundingBox(position), level.getSeed());
            if (chunk == null || chunk.getBlockState(position).is(ModBlocks.SPIRITWELL.get())) {
                if (sites.find(site.id()) == null) sites.add(site);
            } else {
                sites.remove(site.id());
                SpiritwellIndex.get(level).remove(position);
            }
        }

        for (ServerPlayer player : level.players()) {
            // Scans an 11 by 11 chunk square centred on each player's chunk, five chunks out in
            // every direction.
            for (int x = player.chunkPosition().x - 5; x <= player.chunkPosition().x + 5; x++) {
                for (int z = player.chunkPosition().z - 5; z <= player.chunkPosition().z + 5; z++) {
                    var chunk = level.getChunkSource().getChunkNow(x, z);
                    if (chunk == null) continue;
                    for (var start : chunk.getAllStarts().values()) {
                        if (!start.isValid() || !(start.getStructure() instanceof GraveyardCemeteryStructure)) continue;
                        var structureBox = start.getBoundingBox();
                        // floorDiv keeps the centre correct for negative coordinates: minX -10 and
                        // maxX 5 give floorDiv(-5, 2) = -3, which is in chunk -3 >> 4 = -1 at
                        // local column -3 & 15 = 13.
                        int centerX = Math.floorDiv(structureBox.minX() + structureBox.maxX(), 2);
                        int centerZ = Math.floorDiv(structureBox.minZ() + structureBox.maxZ(), 2);
                        var centerChunk = level.getChunkSource().getChunkNow(centerX >> 4, centerZ >> 4);
                        if (centerChunk == null) continue;
                        // The surface height at the centre column plus one puts the anchor just
                        // above the ground; if that chunk is unloaded, the cemetery waits for a
                        // later pass.
                        int ground = centerChunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                centerX & 15, centerZ & 15) + 1;
                        var anchor = new BlockPos(centerX, ground, centerZ);
                        // The area is flat at anchor height but spans the structure's full X and Z
                        // extent, so distanceSquared is horizontally zero anywhere over the
                        // footprint.
                        var area = new BoundingBox(structureBox.minX(), ground, structureBox.minZ(),
                                structureBox.maxX(), ground, structureBox.maxZ());
                        var site = SpectralSite.create("cemetery", dimension, anchor, area, level.getSeed());
                        // Existing entries are kept as first recorded, so a later change in ground
                        // height does not move the anchor of a cemetery whose minX and minZ based
                        // id is unchanged.
                        if (sites.find(site.id()) == null) sites.add(site);
                    }
                }
            }
        }
    }

    public static boolean known(ServerPlayer player, SpectralSite site) {
        return player.getData(ModAttachments.DISCOVERED_SITES).stream()
                .anyMatch(record -> record.id().equals(site.id()));
    }

    public static SpectralSite nearestUndiscovered(ServerPlayer player) {
        // Considers only undiscovered sites in the player's current dimension and picks the
        // smallest squared distance, breaking ties by id string so index order does not matter;
        // null when none remain.
        return SpectralSiteIndex.get(player.serverLevel()).sites().stream()
                .filter(site -> site.dimension().equals(player.level().dimension().location())
                        && !known(player, site))
                .min(Comparator.comparingDouble((SpectralSite site) -> site.distanceSquared(player.position()))
                        .thenComparing(SpectralSite::id))
                .orElse(null);
    }

    public static boolean discover(ServerPlayer player, SpectralSite site) {
        // Discovery needs the same dimension, a squared distance of at most 400 (20 blocks) and no
        // record with the same id; otherwise it returns false and changes nothing.
        if (!site.dimension().equals(player.level().dimension().location())
                || site.distanceSquared(player.position()) > 20.0 * 20.0
                || known(player, site)) return false;
        // The attachment list is copied, extended and stored back as an unmodifiable list instead
        // of being edited in place.
        var records = new ArrayList<>(player.getData(ModAttachments.DISCOVERED_SITES));
        records.add(site);
        player.setData(ModAttachments.DISCOVERED_SITES, List.copyOf(records));
        player.displayClientMessage(Component.translatable("message.mortal_expansion.site.discovered",
                site.name()), false);
        return true;
    }

    public static SpectralSite registeredDestination(ServerPlayer player, String id) {
        return player.getData(ModAttachments.DISCOVERED_SITES).stream()
                .filter(site -> site.id().equals(id))
                .findFirst().orElse(null);
    }

    public static boolean startTracks(ServerPlayer player) {
        refresh(player.serverLevel());
        var target = nearestUndiscovered(player);
        // Trail state is written only after the payload send succeeds, so a failed send leaves no
        // trail running.
        if (target == null || !SpectralTracksPayload.send(player, target.anchor())) return false;
        var state = HauntProtection.state(player);
        // The trail lasts 600 units of HauntProtection.now; the tick handler ends it once now
        // reaches TracksUntil.
        state.putLong("TracksUntil", HauntProtection.now(player) + 600L);
        state.putString("TracksSite", target.id());
        state.putString("TracksDimension", player.level().dimension().location().toString());
        HauntProtection.state(player, state);
        return true;
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // Lists the caller's discovered sites with name, dimension and anchor, or a none message
        // when empty, and returns the count.
        event.getDispatcher().register(Commands.literal("spectralsites")
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    var sites = player.getData(ModAttachments.DISCOVERED_SITES);
                    if (sites.isEmpty()) player.displayClientMessage(Component.translatable(
                            "message.mortal_expansion.site.none"), false);
                    for (var site : sites) player.displayClientMessage(Component.translatable(
                            "message.mortal_expansion.site.entry", site.name(), site.dimension(),
                            site.anchor().getX(), site.anchor().getY(), site.anchor().getZ()), false);
                    return sites.size();
                })
                .then(Commands.literal("trail")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(context -> startTracks(context.getSource().getPlayerOrException()) ? 1 : 0)));
    }

    @SubscribeEvent
    public static void tick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.players().isEmpty()) return;
        // Refresh and trail updates run once every 20 game ticks, while discovery checks run on
        // every tick.
        boolean updateTrail = level.getGameTime() % 20L == 0L;
        if (updateTrail) refresh(level);
        var sites = SpectralSiteIndex.get(level).sites();
        for (ServerPlayer player : level.players()) {
            if (!player.isAlive()) continue;
            for (var site : sites) discover(player, site);
            if (!updateTrail) continue;
            var state = HauntProtection.state(player);
            // A missing TracksUntil reads as 0, so players without a trail, or whose trail was
            // cleared, are skipped.
            if (state.getLong("TracksUntil") <= HauntProtection.now(player)) continue;
            boolean foundTarget = player.getData(ModAttachments.DISCOVERED_SITES).stream()
                    .anyMatch(site -> site.id().equals(state.getString("TracksSite")));
            var target = nearestUndiscovered(player);
            // While the tracked site is undiscovered and the player is in the dimension where the
            // trail began, the target is recomputed as the current nearest site and resent;
            // otherwise the trail is cleared.
            if (!foundTarget && target != null && state.getString("TracksDimension")
                    .equals(level.dimension().location().toString())) {
                state.putString("TracksSite", target.id());
                HauntProtection.state(player, state);
                SpectralTracksPayload.send(player, target.anchor());
            } else {
                state.remove("TracksUntil");
                HauntProtection.state(player, state);
                SpectralTracksPayload.clear(player);
            }
        }
    }
}
