/*
 * Smithing transform recipe with no template: base plus addition gives the result. The superclass
 * gets an empty template ingredient. This class keeps its own references to base, addition and
 * result, which isIncomplete and both codecs read.
 */
package com.meldevel.mortalexpansion.recipe;

import com.meldevel.mortalexpansion.registry.ModRecipeSerializers;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;

public final class TemplateFreeSmithingRecipe extends SmithingTransformRecipe {
    private final Ingredient baseIngredient;
    private final Ingredient additionIngredient;
    private final ItemStack output;

    public TemplateFreeSmithingRecipe(Ingredient base, Ingredient addition, ItemStack result) {
        // Ingredient.EMPTY accepts only an empty stack, so the template slot has to be left empty.
        super(Ingredient.EMPTY, base, addition, result);
        this.baseIngredient = base;
        this.additionIngredient = addition;
        this.output = result;
    }

    @Override
    public boolean isIncomplete() {
        // The empty template is left out on purpose; the recipe counts as incomplete only when the
        // base or addition resolves to no items, for example an empty tag.
        return this.baseIngredient.hasNoItems() || this.additionIngredient.hasNoItems();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipeSerializers.TEMPLATE_FREE_SMITHING.get();
    }

    public static final class Serializer implements RecipeSerializer<TemplateFreeSmithingRecipe> {
        /**
         * Rejects an empty base or addition at load time. The result goes through the strict item
         * codec.
         */
        private static final MapCodec<TemplateFreeSmithingRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("base").forGetter(recipe -> recipe.baseIngredient),
                Ingredient.CODEC_NONEMPTY.fieldOf("addition").forGetter(recipe -> recipe.additionIngredient),
                ItemStack.STRICT_CODEC.fieldOf("result").forGetter(recipe -> recipe.output))
                .apply(instance, TemplateFreeSmithingRecipe::new));
        /**
         * The field order base, addition, result must match the constructor's parameter order.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, TemplateFreeSmithingRecipe> STREAM = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, recipe -> recipe.baseIngredient,
                Ingredient.CONTENTS_STREAM_CODEC, recipe -> recipe.additionIngredient,
                ItemStack.STREAM_CODEC, recipe -> recipe.output,
                TemplateFreeSmithingRecipe::new);

        @Override
        public MapCodec<TemplateFreeSmithingRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, TemplateFreeSmithingRecipe> streamCodec() {
            return STREAM;
        }
    }
}
