// Stand-in for net.minecraft.world.item.crafting.ShapedRecipe, not the real class.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    /**
     * Key strings are cut to their first character here, an empty key throws and a space key is
     * accepted, while the game rejects keys that are not one character and the reserved space;
     * pattern problems also throw from ShapedRecipePattern instead of giving error results.
     */
    static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
            CraftingRecipe.CATEGORY_CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category),
            Codec.unboundedMap(Codec.STRING.xmap(k -> k.charAt(0), String::valueOf), Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(r -> r.pattern.key()),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(r -> r.pattern.pattern()),
            ItemStack.STRICT_CODEC.fieldOf("result").forGetter(r -> r.result),
            Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(r -> r.showNotification)
    ).apply(i, (g, c, k, p, res, n) -> new ShapedRecipe(g, c, ShapedRecipePattern.of(k, p), res, n)));
    static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, r -> r.group, CraftingRecipe.CATEGORY_STREAM_CODEC, r -> r.category, ShapedRecipePattern.STREAM_CODEC, r -> r.pattern,
            ItemStack.STREAM_CODEC, r -> r.result, ByteBufCodecs.BOOL, r -> r.showNotification, ShapedRecipe::new);
    final ShapedRecipePattern pattern;
    final ItemStack result;
    final String group;
    final CraftingBookCategory category;
    final boolean showNotification;

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result, boolean showNotification) {
        this.group = group;
        this.category = category;
        this.pattern = pattern;
        this.result = result;
        this.showNotification = showNotification;
    }

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result) { this(group, category, pattern, result, true); }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPED_RECIPE; }
    @Override public CraftingBookCategory category() { return category; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public NonNullList<Ingredient> getIngredients() { return pattern.ingredients(); }
    public boolean showNotification() { return showNotification; }
    @Override public boolean canCraftInDimensions(int width, int height) { return width >= pattern.width() && height >= pattern.height(); }
    @Override public boolean matches(CraftingInput input, Level level) { return pattern.matches(input); }
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
    public int getWidth() { return pattern.width(); }
    public int getHeight() { return pattern.height(); }
    public ShapedRecipePattern pattern() { return pattern; }
}
