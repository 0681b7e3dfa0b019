/*
 * Checks the haunt value a chunk starts with. Chunks generated fresh take a baseline from their
 * biome, or from their dimension when the biome has none: 35 for a graveyard, 25 for a spiritwood
 * forest, 15 for a plain overworld chunk, 45 in the Nether and 65 in the End. Posting
 * ChunkEvent.Load for a chunk that is not new, after its haunt attachments are removed, seeds the
 * baseline only outside the overworld. A chunk that already holds data keeps its value.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.worldgen.ModBiomes;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

import org.junit.jupiter.api.Test;

class HauntGenerationTest {
    private static int generated(ServerLevel level, int x, ResourceKey<Biome> biome) {
        // When a biome is given, it is written for chunk (x,0) before getChunk runs. Passing null
        // leaves the biome the chunk generates with.
        if (biome != null) level.setBiome(new ChunkPos(x, 0), level.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(biome));
        level.getChunk(x, 0);
        // The value is read after getChunk, so it reflects whatever was set when the chunk was
        // generated.
        return HauntManager.getValue(level, new ChunkPos(x, 0));
    }

    @Test
    void newChunksGetTheirBiomeOrDimensionBaseline() {
        MinecraftServer server = TestGame.server();
        ServerLevel overworld = server.overworld();
        assertEquals(35, generated(overworld, 100, ModBiomes.GRAVEYARD));
        assertEquals(25, generated(overworld, 101, ModBiomes.SPIRITWOOD_FOREST));
        assertEquals(15, generated(overworld, 102, null));
        assertEquals(45, generated(server.getLevel(Level.NETHER), 100, null));
        assertEquals(65, generated(server.getLevel(Level.END), 100, null));
    }

    @Test
    void savedChunksAreSeededOnlyOutsideTheOverworldAndWithoutData() {
        MinecraftServer server = TestGame.server();
        // Every level loads chunk (200,0) and drops both haunt attachments. The false flag posts
        // the load as an existing chunk rather than a newly generated one.
        for (ServerLevel level : server.getAllLevels()) {
            LevelChunk chunk = level.getChunk(200, 0);
            chunk.removeData(ModAttachments.HAUNT_TIER);
            chunk.removeData(ModAttachments.HAUNT_PROGRESS);
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, false));
        }
        // The stripped overworld chunk stays at 0, while the Nether chunk is seeded with its
        // dimension baseline of 45.
        assertEquals(0, HauntManager.getValue(server.overworld(), new ChunkPos(200, 0)));
        assertEquals(45, HauntManager.getValue(server.getLevel(Level.NETHER), new ChunkPos(200, 0)));
        LevelChunk end = server.getLevel(Level.END).getChunk(200, 0);
        // The End chunk is given 22 before its load event, and it still reads 22 afterwards rather
        // than the End baseline of 65.
        HauntManager.setValue(server.getLevel(Level.END), new ChunkPos(200, 0), 22);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(end, false));
        assertEquals(22, HauntManager.getValue(server.getLevel(Level.END), new ChunkPos(200, 0)));
    }
}
