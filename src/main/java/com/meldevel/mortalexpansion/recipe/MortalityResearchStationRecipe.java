/*
 * Fixed shaped recipe for the Mortality Research Station: a book on top, salt-obsidian-salt in the
 * middle and three obsidian below. Crafting leaves the book in its slot. The recipe has no
 * configurable fields, so its JSON needs nothing beyond its type and the network form carries no
 * bytes.
 */
package com.meldevel.mortalexpansion.recipe;

import com.meldevel.mortalexpansion.registry.ModItems;
import com.meldevel.mortalexpansion.registry.ModRecipeSerializers;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;

public final class MortalityResearchStationRecipe extends ShapedRecipe {
    public MortalityResearchStationRecipe() {
        // The group string is empty, so the recipe book groups it with nothing else.
        super("", CraftingBookCategory.MISC, ShapedRecipePattern.of(Map.of(
                'B', Ingredient.of(ModItems.BOOK_OF_ECTCETERA.get()),
                'S', Ingredient.of(ModItems.HOLY_SALT.get()),
                'O', Ingredient.of(Items.OBSIDIAN)), List.of(" B ", "SOS", "OOO")), new ItemStack(ModItems.MORTALITY_RESEARCH_STATION.get()));
    }

    // The book is kept: a single copy goes back into its slot
    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        // Starts from the normal leftovers, such as container items, then replaces each book slot.
        NonNullList<ItemStack> remaining = super.getRemainingItems(input);
        for (int i = 0; i < input.size(); i++) {
            if (input.getItem(i).is(ModItems.BOOK_OF_ECTCETERA.get())) {
                // A copy of the book stack, reduced to one item, keeps the book's components,
                // including its tier.
                remaining.set(i, input.getItem(i).copyWithCount(1));
            }
        }
        return remaining;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipeSerializers.MORTALITY_RESEARCH_STATION.get();
    }

    public static final class Serializer implements RecipeSerializer<MortalityResearchStationRecipe> {
        @Override
        public MapCodec<MortalityResearchStationRecipe> codec() {
            // A unit codec: every decoded recipe is the same fixed layout.
            return MapCodec.unit(MortalityResearchStationRecipe::new);
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, MortalityResearchStationRecipe> streamCodec() {
            // Nothing is written; the reader just builds a new instance.
            return StreamCodec.of((buffer, recipe) -> {
            }, buffer -> new MortalityResearchStationRecipe());
        }
    }
}
