/*
 * Only names the demi-tangible enchantment's registry key; nothing is registered here. Enchantment
 * is a data-driven registry, so the entry must exist in data, and lookups resolve the key through
 * registry access.
 */
package com.meldevel.mortalexpansion.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Resource keys for Mortal Expansion enchantments.
 */
public final class ModEnchantments {

    private ModEnchantments() {}

    public static final ResourceKey<Enchantment> DEMI_TANGIBLE = ResourceKey.create(
            Registries.ENCHANTMENT,
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "demi_tangible"));
}
