/*
 * Holds the registry keys naming the mod's two custom biomes, which the features use to test a
 * position's biome and which serve as targets of biome replacement.
 */
package com.meldevel.mortalexpansion.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/** Resource keys for the mod's own biomes. */
public final class ModBiomes {

    private ModBiomes() {}

    public static final ResourceKey<Biome> SPIRITWOOD_FOREST = ResourceKey.create(
            Registries.BIOME, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_forest"));

    public static final ResourceKey<Biome> GRAVEYARD = ResourceKey.create(
            Registries.BIOME, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "graveyard"));
}
