package com.meldevel.mortalexpansion.registry;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.SimpleTier;

/**
 * Tool tiers of the two mineral sets, beside ModArmorMaterials: bloodstone mines like diamond and
 * is repaired with bloodstone; spectralite mines like netherite and is repaired with netherite
 * ingots. The repair suppliers defer ModItems lookups until a repair is checked.
 */
public final class ModTiers {
    private ModTiers() {}

    public static final Tier BLOODSTONE = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL,
            1200, 8.0F, 3.0F, 10, () -> Ingredient.of(ModItems.BLOODSTONE.get()));

    public static final Tier SPECTRALITE = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
            2031, 9.0F, 4.0F, 15, () -> Ingredient.of(Items.NETHERITE_INGOT));
}
