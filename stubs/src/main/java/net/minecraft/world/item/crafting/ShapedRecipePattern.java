// Stand-in for net.minecraft.world.item.crafting.ShapedRecipePattern, not the real class.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ShapedRecipePattern {
    private final int width, height;
    private final NonNullList<Ingredient> ingredients;
    private final Map<Character, Ingredient> key;
    private final List<String> pattern;

    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.of((buf, p) -> {
        buf.writeVarInt(p.width);
        buf.writeVarInt(p.height);
        for (Ingredient i : p.ingredients) Ingredient.CONTENTS_STREAM_CODEC.encode(buf, i);
    }, buf -> {
        int w = buf.readVarInt(), h = buf.readVarInt();
        NonNullList<Ingredient> list = NonNullList.withSize(w * h, Ingredient.EMPTY);
        for (int i = 0; i < list.size(); i++) list.set(i, Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
        return new ShapedRecipePattern(w, h, list, null, null);
    });

    private ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients, Map<Character, Ingredient> key, List<String> pattern) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.key = key;
        this.pattern = pattern;
    }

    /**
     * Only symbols missing from the key are checked here, by throwing; the game returns error
     * results for those and also for empty patterns, rows of unequal width and unused key symbols,
     * and trims blank outer rows and columns. A row shorter than the first throws
     * StringIndexOutOfBoundsException here.
     */
    private ShapedRecipePattern(Map<Character, Ingredient> key, List<String> pattern) {
        this(pattern.isEmpty() ? 0 : pattern.getFirst().length(), pattern.size(), NonNullList.withSize(pattern.size() * (pattern.isEmpty() ? 0 : pattern.getFirst().length()), Ingredient.EMPTY), key, pattern);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            char c = pattern.get(y).charAt(x);
            if (c != ' ') {
                Ingredient i = key.get(c);
                if (i == null) throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                ingredients.set(x + y * width, i);
            }
        }
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... pattern) { return of(key, List.of(pattern)); }
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) { return new ShapedRecipePattern(key, pattern); }

    public boolean matches(CraftingInput input) {
        if (input.width() != width || input.height() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            Ingredient i = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
            if (!i.test(input.getItem(x, y))) return false;
        }
        return true;
    }

    public int width() { return width; }
    public int height() { return height; }
    public NonNullList<Ingredient> ingredients() { return ingredients; }
    public Map<Character, Ingredient> key() { return key; }
    public List<String> pattern() { return pattern; }
}
