/*
 * Adds two TerraBlender overworld regions, one with the graveyard_overworld id and one with the
 * spiritwood_overworld id, both built with the same second argument, 1.
 */
package com.meldevel.mortalexpansion.worldgen;

import net.minecraft.resources.ResourceLocation;

import terrablender.api.Regions;

public final class ModTerraBlender
{
    private ModTerraBlender() {}

    public static void registerRegions()
    {
        Regions.register(new MortalExpansionOverworldRegion(
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "graveyard_overworld"), 1));
        Regions.register(new SpiritwoodOverworldRegion(
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_overworld"), 1));
    }
}
