/*
 * Reads a guide book stack's tier (0..MAX_TIER) from the ECTCETERA_TIER data component, builds
 * books of a given tier, and names the item that upgrades each incomplete tier.
 */
package com.meldevel.mortalexpansion.guide;

import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EctceteraProgression {
    public static final int MAX_TIER = 3;

    private EctceteraProgression() {}

    public static int tier(ItemStack stack) {
        // A stack without the component counts as complete (tier 3), and stored values outside
        // 0..3 are clamped.
        return Math.clamp(stack.getOrDefault(ModDataComponents.ECTCETERA_TIER.get(), MAX_TIER), 0, MAX_TIER);
    }

    public static ItemStack book(int tier) {
        if (tier < 0 || tier > MAX_TIER) throw new IllegalArgumentException("Invalid book tier: " + tier);

        var stack = new ItemStack(ModItems.BOOK_OF_ECTCETERA.get());
        stack.set(ModDataComponents.ECTCETERA_TIER.get(), tier);
        return stack;
    }

    public static Item upgradeIngredient(int tier) {
        return switch (tier) {
            case 0 -> Items.BONE;
            case 1 -> ModItems.RAW_ECTOPLASM.get();
            case 2 -> ModItems.PURE_ECTOPLASM.get();
            // Tier 3 and any other value, including negatives, throw.
            default -> throw new IllegalArgumentException("Complete books have no upgrade ingredient");
        };
    }
}
