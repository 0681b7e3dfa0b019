/*
 * Game tests for spectral sites. They cover building a SpectralSite from a kind, dimension,
 * anchor, bounds and seed, and per-player discovery through SpectralDiscovery. They also cover
 * SpectralSiteIndex persistence, the migration of SpiritwellIndex positions and cemetery structure
 * starts into the level's index during refresh, and the SpectralTracksPayload codec. Tests that
 * add sites to the level's live index, or that change chunk structure starts, remove or restore
 * them before finishing, so later tests see the original state.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.discovery.SpectralDiscovery;
import com.meldevel.mortalexpansion.discovery.SpectralSite;
import com.meldevel.mortalexpansion.discovery.SpectralSiteIndex;
import com.meldevel.mortalexpansion.network.SpectralTracksPayload;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.spiritwell.SpiritwellIndex;
import com.meldevel.mortalexpansion.worldgen.structure.GraveyardCemeteryPiece;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class SpectralDiscoveryGameTests {
    /**
     * A spiritwell site whose bounds are the single block at pos. Tests find sites by calling this
     * again and comparing ids, which relies on identical arguments producing the same id.
     */
    private static SpectralSite well(GameTestHelper h, BlockPos pos) {
        return SpectralSite.create("spiritwell", h.getLevel().dimension().location(), pos,
                new BoundingBox(pos), h.getLevel().getSeed());
    }

    @GameTest(template = "deferred_items_test")
    public static void exact_twenty_block_discovery_is_personal_and_persistent(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        ServerPlayer other = h.makeMockServerPlayerInLevel();
        var pos = h.absolutePos(new BlockPos(7, 2, 7));
        var site = well(h, pos);

        // Standing 20.01 blocks east of the block centre is just past the radius; at 20.0 the
        // squared distance is exactly 400, so the boundary counts as discovered.
        p.setPos(pos.getCenter().add(20.01, 0.0, 0.0));
        h.assertFalse(SpectralDiscovery.discover(p, site), "Outside twenty metres is undiscovered");
        p.setPos(pos.getCenter().add(20.0, 0.0, 0.0));
        h.assertTrue(SpectralDiscovery.discover(p, site), "Exactly twenty metres discovers");
        // A repeated discover call returns false, so callers can treat true as a first discovery.
        h.assertFalse(SpectralDiscovery.discover(p, site), "No duplicate record or discovery notice");
        h.assertFalse(SpectralDiscovery.known(other, site), "One player's discovery does not unlock another's");
        // Saves, clears the attachment, then loads, so the destination can only come back from the
        // saved NBT.
        var saved = p.saveWithoutId(new net.minecraft.nbt.CompoundTag());
        p.setData(ModAttachments.DISCOVERED_SITES, List.of());
        p.load(saved);
        h.assertTrue(SpectralDiscovery.registeredDestination(p, site.id()).name().equals(site.name()),
                "Named travel hook survives save/load");

        // The distance is the full 3D distance from the site anchor/boundary.
        p.setPos(pos.getCenter().add(0.0, 20.01, 0.0));
        h.assertTrue(site.distanceSquared(p.position()) > 400.0, "Vertical distance is respected");
        p.discard();
        other.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void cemetery_bounds_names_and_dimension_identity_are_stable(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        var pos = h.absolutePos(new BlockPos(7, 2, 7));
        // Large two-dimensional width: exposed centre is outside its 20-metre radius.
        var box = new BoundingBox(pos.getX() - 28, pos.getY(), pos.getZ() - 28,
                pos.getX() + 27, pos.getY(), pos.getZ() + 27);
        var site = SpectralSite.create("cemetery", h.getLevel().dimension().location(), pos, box,
                h.getLevel().getSeed());

        p.setPos(box.maxX() + 21.0, pos.getY(), pos.getZ());
        h.assertTrue(SpectralDiscovery.discover(p, site), "Cemetery uses its boundary, not its centre");
        // Rebuilding the site with the same arguments must give the same id and name.
        var same = SpectralSite.create("cemetery", site.dimension(), pos, box, h.getLevel().getSeed());
        h.assertTrue(same.id().equals(site.id()) && same.name().equals(site.name())
                && site.name().endsWith(" Cemetery"), "Same site has stable horror-themed naming");
        // Same coordinates, bounds and seed under the_nether give a different id and cannot be
        // discovered from this level.
        var elsewhere = SpectralSite.create("cemetery", net.minecraft.resources.ResourceLocation
                .withDefaultNamespace("the_nether"), pos, box, h.getLevel().getSeed());
        h.assertFalse(SpectralDiscovery.discover(p, elsewhere), "Other dimensions cannot be discovered remotely");
        h.assertFalse(elsewhere.id().equals(site.id()), "Identical coordinates in different dimensions remain distinct");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void nearest_excludes_discoveries_and_index_roundtrips(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        var pos = h.absolutePos(new BlockPos(7, 2, 7));
        p.setPos(pos.getCenter());
        // A standalone index, separate from the level's, is used to test the save/load round trip
        // through NBT.
        var index = new SpectralSiteIndex();
        var first = well(h, pos);
        // The second well is 40 blocks east, so the first, at the player's own position, is the
        // nearer one.
        var second = well(h, pos.offset(40, 0, 0));
        index.add(first);
        index.add(second);
        var restored = SpectralSiteIndex.load(index.save(new net.minecraft.nbt.CompoundTag(),
                h.getLevel().registryAccess()), h.getLevel().registryAccess());
        h.assertTrue(restored.find(first.id()).name().equals(first.name()) && restored.sites().size() == 2,
                "Index retains positions and names");

        var live = SpectralSiteIndex.get(h.getLevel());
        live.add(first);
        live.add(second);
        // Keeps the player's other discovered sites but drops these two, so both start
        // undiscovered.
        p.setData(ModAttachments.DISCOVERED_SITES, live.sites().stream()
                .filter(site -> !site.id().equals(first.id()) && !site.id().equals(second.id())).toList());
        h.assertTrue(SpectralDiscovery.nearestUndiscovered(p).id().equals(first.id()), "Nearest undiscovered is chosen");
        SpectralDiscovery.discover(p, first);
        h.assertTrue(SpectralDiscovery.nearestUndiscovered(p).id().equals(second.id()), "Discovered sites are excluded");
        // Only the first site was discovered, so the second has no travel destination.
        h.assertTrue(SpectralDiscovery.registeredDestination(p, second.id()) == null,
                "Unvisited sites are not registered travel destinations");
        // Removes the sites from the shared live index so they do not affect other tests.
        live.remove(first.id());
        live.remove(second.id());
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void footprint_payload_roundtrip_and_existing_well_indexing(GameTestHelper h) {
        var pos = h.absolutePos(new BlockPos(7, 2, 7));
        // The well block and its SpiritwellIndex entry exist before refresh, which must turn them
        // into a named site.
        h.setBlock(new BlockPos(7, 2, 7), ModBlocks.SPIRITWELL.get());
        SpiritwellIndex.get(h.getLevel()).add(pos);
        SpectralDiscovery.refresh(h.getLevel());
        h.assertTrue(SpectralSiteIndex.get(h.getLevel()).find(well(h, pos).id()) != null,
                "Existing well positions migrate into named sites");

        var buf = io.netty.buffer.Unpooled.buffer();
        // The Unpooled buffer is still reference counted, so it is released even if the
        // assertion throws.
        try {
            var payload = new SpectralTracksPayload(true, pos);
            SpectralTracksPayload.CODEC.encode(buf, payload);
            h.assertTrue(SpectralTracksPayload.CODEC.decode(buf).equals(payload),
                    "Footprint target synchronizes exactly");
        } finally {
            buf.release();
        }
        // Once the block is gone, refresh must drop both the named site and the SpiritwellIndex
        // position.
        h.setBlock(new BlockPos(7, 2, 7), net.minecraft.world.level.block.Blocks.AIR);
        SpectralDiscovery.refresh(h.getLevel());
        h.assertTrue(SpectralSiteIndex.get(h.getLevel()).find(well(h, pos).id()) == null,
                "Removed loaded wells no longer attract tracks");
        h.assertFalse(SpiritwellIndex.get(h.getLevel()).knownPositions().contains(pos),
                "Removed wells cannot reappear in the site registry after chunk unload");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void loaded_cemetery_structure_metadata_registers_a_named_destination(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        var origin = h.absolutePos(new BlockPos(7, 2, 7));
        p.setPos(origin.getCenter());
        var structure = h.getLevel().registryAccess()
                .registryOrThrow(net.minecraft.core.registries.Registries.STRUCTURE)
                .get(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "graveyard_cemetery"));
        var chunk = h.getLevel().getChunkAt(origin);
        // A copy of the chunk's structure starts, restored in the finally block.
        var original = new java.util.HashMap<>(chunk.getAllStarts());
        var piece = new GraveyardCemeteryPiece(origin.getX(), origin.getZ());
        var start = new StructureStart(structure, chunk.getPos(), 0,
                new net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer(List.of(piece)));
        // Load the chunk that holds the expected anchor.
        int cx = origin.getX() + 27, cz = origin.getZ() + 27;
        h.getLevel().getChunk(cx >> 4, cz >> 4);
        String id = null;
        try {
            chunk.setStartForStructure(structure, start);
            SpectralDiscovery.refresh(h.getLevel());
            // The site is found by kind and by its bounds' minimum corner, which should equal the
            // piece's origin.
            var site = SpectralSiteIndex.get(h.getLevel()).sites().stream()
                    .filter(v -> v.kind().equals("cemetery") && v.bounds().minX() == origin.getX()
                            && v.bounds().minZ() == origin.getZ())
                    .findFirst().orElseThrow();
            id = site.id();
            // No permanent discovery occurred: registration alone supplied this metadata hook.
            h.assertTrue(site.anchor().getX() == cx && site.anchor().getZ() == cz
                    && site.name().endsWith(" Cemetery"),
                    "Loaded real Cemetery structure metadata creates a stable named anchor");
        } finally {
            // Restores the starts and removes the registered site even if an assertion failed.
            chunk.setAllStarts(original);
            if (id != null) SpectralSiteIndex.get(h.getLevel()).remove(id);
            p.discard();
        }
        h.succeed();
    }
}
