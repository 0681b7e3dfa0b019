/*
 * A TerraBlender overworld region that starts from vanilla overworld biomes. It passes their
 * builder to InlandBiomeRegionMapper.replaceSpiritwoodLand, which swaps inland land points for the
 * spiritwood forest.
 */
package com.meldevel.mortalexpansion.worldgen;

import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import terrablender.api.Region;
import terrablender.api.RegionType;

/**
 * Overworld region in which the inland points of its vanilla land biomes become the spiritwood forest.
 */
public final class SpiritwoodOverworldRegion extends Region
{
    /**
     * TerraBlender takes name and weight; the weight sets this region's share of overworld region
     * picks.
     */
    public SpiritwoodOverworldRegion(ResourceLocation name, int weight)
    {
        super(name, RegionType.OVERWORLD, weight);
    }

    @Override
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper)
    {
        // The vanilla points are copied and altered by the lambda before they reach mapper.
        addModifiedVanillaOverworldBiomes(mapper,
            builder -> InlandBiomeRegionMapper.replaceSpiritwoodLand(builder, ModBiomes.SPIRITWOOD_FOREST));
    }
}
