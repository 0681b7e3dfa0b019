/*
 * Checks that both overworld TerraBlender regions remap the vanilla overworld climate points one
 * for one, changing only the biome of inland points, and that chunks given a biome report the
 * matching haunt tier. The first region may replace only plains and sunflower plains, while the
 * second replaces every inland biome.
 */
package com.meldevel.mortalexpansion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

import org.junit.jupiter.api.Test;

import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.worldgen.RegionUtils;

class ModBiomeRegionsTest {
    @Test
    void regionsTurnInlandPointsIntoModBiomesWhoseTagsSetTheHauntBaseline() {
        MinecraftServer server = TestGame.server();
        List<Region> regions = Regions.get(RegionType.OVERWORLD);
        // Order matters, because the checks below treat the first region as the graveyard one.
        assertEquals(List.of("mortal_expansion:graveyard_overworld", "mortal_expansion:spiritwood_overworld"), regions.stream().map(r -> r.getName().toString()).toList());
        List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> vanilla = RegionUtils.vanillaOverworldPoints();
        for (Region region : regions) {
            List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapped = new ArrayList<>();
            region.addBiomes(server.registryAccess().registryOrThrow(Registries.BIOME), mapped::add);
            // Pairs are compared by index, so each region must emit exactly one pair per vanilla
            // point, in the same order.
            assertEquals(vanilla.size(), mapped.size());
            for (int i = 0; i < vanilla.size(); i++) {
                ResourceKey<Biome> before = vanilla.get(i).getSecond();
                // Inland means the continentalness range starts at or above quantized -0.11, so a
                // range starting at -0.2 keeps its vanilla biome in both regions.
                boolean inland = vanilla.get(i).getFirst().continentalness().min() >= Climate.quantizeCoord(-0.11F);
                boolean graveyard = region == regions.getFirst();
                // For an inland FOREST point the graveyard region keeps FOREST, while the
                // spiritwood region gives SPIRITWOOD_FOREST. An inland PLAINS point becomes
                // GRAVEYARD in the first region.
                boolean replaced = inland && (!graveyard || before == Biomes.PLAINS || before == Biomes.SUNFLOWER_PLAINS);
                assertEquals(replaced ? (graveyard ? ModBiomes.GRAVEYARD : ModBiomes.SPIRITWOOD_FOREST) : before, mapped.get(i).getSecond(), region.getName() + " " + vanilla.get(i));
                assertEquals(vanilla.get(i).getFirst(), mapped.get(i).getFirst());
            }
        }

        // A new chunk's starting haunt comes from its biome's tags.
        ServerLevel level = server.overworld();
        Map<ResourceKey<Biome>, HauntTier> baselines = Map.of(ModBiomes.GRAVEYARD, HauntTier.DEAD_RISING, ModBiomes.SPIRITWOOD_FOREST, HauntTier.SUPERNATURAL, Biomes.FOREST, HauntTier.NATURAL);
        int x = 40;
        for (Map.Entry<ResourceKey<Biome>, HauntTier> e : baselines.entrySet()) {
            // Chunks x 40, 41 and 42 at z 40 get one biome each. Map.of has no fixed iteration
            // order, so which biome lands in which chunk may vary between runs.
            ChunkPos chunk = new ChunkPos(x++, 40);
            level.setBiome(chunk, level.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(e.getKey()));
            level.getChunk(chunk.x, chunk.z);
            assertEquals(e.getValue(), HauntManager.getTier(level, chunk), e.getKey().toString());
        }
    }
}
