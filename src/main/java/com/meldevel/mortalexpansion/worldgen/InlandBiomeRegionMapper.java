/*
 * Rewrites TerraBlender's copy of the vanilla overworld biome layout so that the inland climate
 * parameter points of the listed vanilla biomes map to a given custom biome. The two public
 * methods differ only in the source list they pass to replace, and each call changes only the
 * builder it receives.
 */
package com.meldevel.mortalexpansion.worldgen;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

import terrablender.api.ModifiedVanillaOverworldBuilder;
import terrablender.worldgen.RegionUtils;

/**
 * Replaces the inland parameter points of selected vanilla land biomes with
 * custom biomes via TerraBlender.
 */
public final class InlandBiomeRegionMapper {

    private InlandBiomeRegionMapper() {}

    // Parameter points whose continentalness starts at or above this count as inland.
    private static final long INLAND_MIN = Climate.quantizeCoord(-0.11F);

    /** Vanilla land biomes replaced by the spiritwood forest. */
    private static final List<ResourceKey<Biome>> SPIRITWOOD_LAND_BIOMES = List.of(
            Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS,
            Biomes.FOREST, Biomes.FLOWER_FOREST, Biomes.BIRCH_FOREST, Biomes.OLD_GROWTH_BIRCH_FOREST,
            Biomes.DARK_FOREST,
            Biomes.TAIGA, Biomes.OLD_GROWTH_PINE_TAIGA, Biomes.OLD_GROWTH_SPRUCE_TAIGA, Biomes.SNOWY_TAIGA,
            Biomes.SAVANNA, Biomes.SAVANNA_PLATEAU, Biomes.WINDSWEPT_SAVANNA,
            Biomes.JUNGLE, Biomes.SPARSE_JUNGLE, Biomes.BAMBOO_JUNGLE,
            Biomes.MEADOW, Biomes.CHERRY_GROVE, Biomes.GROVE, Biomes.WINDSWEPT_FOREST);

    /** Vanilla land biomes replaced by the graveyard. */
    private static final List<ResourceKey<Biome>> GRAVEYARD_LAND_BIOMES = List.of(
            Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS);

    public static void replaceSpiritwoodLand(ModifiedVanillaOverworldBuilder builder, ResourceKey<Biome> biome) {
        replace(builder, biome, SPIRITWOOD_LAND_BIOMES);
    }

    public static void replaceGraveyardLand(ModifiedVanillaOverworldBuilder builder, ResourceKey<Biome> biome) {
        replace(builder, biome, GRAVEYARD_LAND_BIOMES);
    }

    private static void replace(ModifiedVanillaOverworldBuilder builder, ResourceKey<Biome> biome,
                                List<ResourceKey<Biome>> sourceBiomes) {
        // Each source biome can own many parameter points, and every inland one is replaced with
        // the same target biome.
        for (ResourceKey<Biome> source : sourceBiomes) {
            RegionUtils.getVanillaParameterPoints(source).stream()
                    .filter(point -> point.continentalness().min() >= INLAND_MIN)
                    .forEach(point -> builder.replaceBiome(point, biome));
        }
    }
}
