// Stand-in for net.minecraft.world.item.crafting.SmeltingRecipe, not the real class.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Locale;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    /**
     * An unknown category name throws here, where the game's codec gives an error result.
     */
    static final MapCodec<SmeltingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
            Codec.STRING.xmap(s -> CookingBookCategory.valueOf(s.toUpperCase(Locale.ROOT)), c -> c.name().toLowerCase(Locale.ROOT)).optionalFieldOf("category", CookingBookCategory.MISC).forGetter(r -> r.category),
            Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(r -> r.ingredient),
            ItemStack.STRICT_CODEC.fieldOf("result").forGetter(r -> r.result),
            Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(r -> r.experience),
            Codec.INT.optionalFieldOf("cookingtime", 200).forGetter(r -> r.cookingTime)
    ).apply(i, SmeltingRecipe::new));
    static final StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, r -> r.group, ByteBufCodecs.VAR_INT.map(n -> CookingBookCategory.values()[n], Enum::ordinal), r -> r.category,
            Ingredient.CONTENTS_STREAM_CODEC, r -> r.ingredient, ItemStack.STREAM_CODEC, r -> r.result, ByteBufCodecs.FLOAT, r -> r.experience,
            ByteBufCodecs.VAR_INT, r -> r.cookingTime, SmeltingRecipe::new);
    public SmeltingRecipe(String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        super(RecipeType.SMELTING, group, category, ingredient, result, experience, cookingTime);
    }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SMELTING_RECIPE; }
}
