/*
 * Computes how long an offering burns, in ticks; a result of 0 means the stack is not in the tag
 * being checked.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PurityOfferings {
    public static final TagKey<Item> TAG = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purity_offerings"));
    public static final TagKey<Item> IMPURITY = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("mortal_expansion", "impurity_offerings"));

    private PurityOfferings() {}

    /**
     * The single-argument form checks against the purity tag only.
     */
    public static int burnTicks(ItemStack stack) {
        return burnTicks(stack, false);
    }

    public static int burnTicks(ItemStack stack, boolean impure) {
        if (!stack.is(impure ? IMPURITY : TAG)) return 0;
        // Grave moss and spiritwood logs burn 600 ticks, pure ectoplasm 2400 and any other tagged
        // item 1200. These item checks apply in both modes, so an item in both tags burns for the
        // same time either way.
        return stack.is(ModItems.GRAVE_MOSS.get()) || stack.is(ModItems.SPIRITWOOD_LOG.get()) ? 600 : stack.is(ModItems.PURE_ECTOPLASM.get()) ? 2400 : 1200;
    }
}
