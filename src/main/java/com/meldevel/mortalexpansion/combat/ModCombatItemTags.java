/*
 * Holds the combat item tag keys in the mortal_expansion namespace: the armor counted against
 * intangible attackers and the demi-tangible weapons. Which items belong to each tag comes from
 * item tag data, not from this code.
 */
package com.meldevel.mortalexpansion.combat;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModCombatItemTags {
    private ModCombatItemTags() {
    }

    /** Armor that protects against intangible attackers. */
    public static final TagKey<Item> SPECTRAL_PROTECTIVE_ARMOR = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spectral_protective_armor"));

    /** Weapons that can damage intangible mobs. */
    public static final TagKey<Item> DEMI_TANGIBLE = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "demi_tangible"));
}
