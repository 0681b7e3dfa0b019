/*
 * Shapeless crafting recipe that raises a Book of Ectcetera by one tier: a book at fromTier plus
 * that tier's upgrade item gives the same book at fromTier + 1. One recipe instance exists per
 * starting tier, and the serializer stores nothing but that tier. matches and assemble each check
 * the book's tier again, apart from the ingredient match.
 */
package com.meldevel.mortalexpansion.recipe;

import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.meldevel.mortalexpansion.registry.ModRecipeSerializers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.crafting.DataComponentIngredient;

public final class EctceteraUpgradeRecipe extends ShapelessRecipe {
    /**
     * Limited to 0 through 2 by the codec, so the result tier never goes above 3.
     */
    private final int fromTier;

    public EctceteraUpgradeRecipe(int fromTier) {
        // The result shown in the recipe book comes from EctceteraProgression.book; the actual
        // output is built in assemble. The book ingredient matches on the tier component without
        // strict comparison.
        super("ectcetera_upgrades", CraftingBookCategory.MISC, EctceteraProgression.book(fromTier + 1),
                NonNullList.of(Ingredient.EMPTY,
                        DataComponentIngredient.of(false, ModDataComponents.ECTCETERA_TIER.get(), fromTier, ModItems.BOOK_OF_ECTCETERA.get()),
                        Ingredient.of(EctceteraProgression.upgradeIngredient(fromTier))));
        this.fromTier = fromTier;
    }

    private static ItemStack inputBook(CraftingInput input) {
        // Takes the first book in the grid, or an empty stack if there is none.
        return input.items().stream().filter(stack -> stack.is(ModItems.BOOK_OF_ECTCETERA.get())).findFirst().orElse(ItemStack.EMPTY);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return super.matches(input, level) && EctceteraProgression.tier(inputBook(input)) == fromTier;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        // Returns empty unless the grid holds exactly two items, a book at fromTier and this
        // tier's upgrade item.
        if (input.ingredientCount() != 2 || inputBook(input).isEmpty() || EctceteraProgression.tier(inputBook(input)) != fromTier
                || input.items().stream().noneMatch(stack -> stack.is(EctceteraProgression.upgradeIngredient(fromTier)))) {
            return ItemStack.EMPTY;
        }
        // Copying the input keeps the book's other components; only the tier is raised.
        ItemStack result = inputBook(input).copyWithCount(1);
        result.set(ModDataComponents.ECTCETERA_TIER.get(), fromTier + 1);
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipeSerializers.ECTCETERA_UPGRADE.get();
    }

    public static final class Serializer implements RecipeSerializer<EctceteraUpgradeRecipe> {
        private static final MapCodec<EctceteraUpgradeRecipe> CODEC = Codec.intRange(0, 2).fieldOf("from_tier")
                .xmap(EctceteraUpgradeRecipe::new, recipe -> recipe.fromTier);
        /**
         * Only the tier goes over the network; the client rebuilds the ingredients and result
         * through the constructor.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, EctceteraUpgradeRecipe> STREAM = StreamCodec.of(
                (buffer, recipe) -> buffer.writeVarInt(recipe.fromTier),
                buffer -> new EctceteraUpgradeRecipe(buffer.readVarInt()));

        @Override
        public MapCodec<EctceteraUpgradeRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, EctceteraUpgradeRecipe> streamCodec() {
            return STREAM;
        }
    }
}
