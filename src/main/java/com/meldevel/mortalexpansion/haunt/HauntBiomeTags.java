/*
 * Declares tag keys in the mortal_expansion namespace for the three kinds of haunted biome. Which
 * biomes carry each tag is set by data tag files, not by code.
 */
package com.meldevel.mortalexpansion.haunt;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Biome tags for the different kinds of haunted biomes.
 */
public final class HauntBiomeTags {

    private HauntBiomeTags() {}

    /**
     * Each key points to the biome tag file whose path matches its name.
     */
    public static final TagKey<Biome> NATURAL_HAUNT = TagKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "natural_haunt"));

    public static final TagKey<Biome> SUPERNATURAL_HAUNT = TagKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "supernatural_haunt"));

    public static final TagKey<Biome> DEAD_RISING_HAUNT = TagKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "dead_rising_haunt"));
}
