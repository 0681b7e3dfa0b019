/*
 * Defines how spiritwood saplings grow: a TreeGrower named spiritwood with no mega-tree or
 * flowering variant, whose only tree is the configured feature keyed
 * mortal_expansion:spiritwood_tree.
 */
package com.meldevel.mortalexpansion.worldgen;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class ModTreeGrowers
{
    private ModTreeGrowers() {}

    /**
     * This is only a key, so a configured feature must be registered under this id for the grower
     * to find it.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> SPIRITWOOD_TREE = ResourceKey.create(
        Registries.CONFIGURED_FEATURE,
        ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwood_tree"));

    public static final TreeGrower SPIRITWOOD =
        new TreeGrower("spiritwood", Optional.empty(), Optional.of(SPIRITWOOD_TREE), Optional.empty());
}
