// Stand-in for net.minecraft.world.item.crafting.Ingredient, not the real class.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null, null);
    public static final Codec<Ingredient> CODEC = Codec.of(new Codec.Enc<>() {
        @Override public <T> DataResult<T> write(Ingredient i, DynamicOps<T> ops) {
            if (i.tag != null) return DataResult.success(ops.createMap(Map.of("tag", ops.createString(i.tag.location().toString()))));
            List<T> values = new ArrayList<>();
            for (ItemStack s : i.getItems()) values.add(ops.createMap(Map.of("item", ops.createString(BuiltInRegistries.ITEM.getKey(s.getItem()).toString()))));
            return DataResult.success(values.size() == 1 ? values.getFirst() : ops.createList(values.stream()));
        }
    }, new Codec.Dec<>() {
        @Override public <T> DataResult<Ingredient> read(DynamicOps<T> ops, T input) {
            DataResult<Stream<T>> list = ops.getStream(input);
            List<T> values = list.isSuccess() ? list.getOrThrow().toList() : List.of(input);
            List<Item> items = new ArrayList<>();
            for (T v : values) {
                DataResult<Map<String, T>> m = ops.getMap(v);
                if (m.isError()) return DataResult.error(() -> "Not an ingredient: " + v);
                Map<String, T> map = m.getOrThrow();
                // A tag entry ends decoding with an ingredient of that tag alone, dropping the
                // list's other entries; the game's codec keeps every item and tag entry of a list
                // in one ingredient.
                if (map.containsKey("tag")) return DataResult.success(of(TagKey.create(Registries.ITEM, ResourceLocation.parse(ops.getStringValue(map.get("tag")).getOrThrow()))));
                if (!map.containsKey("item")) return DataResult.error(() -> "Ingredient needs item or tag");
                ResourceLocation id = ResourceLocation.parse(ops.getStringValue(map.get("item")).getOrThrow());
                if (!BuiltInRegistries.ITEM.containsKey(id)) return DataResult.error(() -> "Unknown item: " + id);
                items.add(BuiltInRegistries.ITEM.get(id));
            }
            return DataResult.success(items.isEmpty() ? EMPTY : new Ingredient(List.copyOf(items), null, null));
        }
    });
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(i -> i.isEmpty() ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(i));
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list())
            .map(stacks -> of(stacks.stream()), i -> List.of(i.getItems()));
    /**
     * One tag or one item list is held here, where the game's ingredient holds a mixed list of
     * item and tag values.
     */
    private final List<Item> items;
    private final TagKey<Item> tag;
    private final ICustomIngredient custom;

    private Ingredient(List<Item> items, TagKey<Item> tag, ICustomIngredient custom) {
        this.items = items;
        this.tag = tag;
        this.custom = custom;
    }

    public Ingredient(ICustomIngredient custom) { this(List.of(), null, custom); }

    public static Ingredient of() { return EMPTY; }
    public static Ingredient of(ItemLike... items) { return of(Arrays.stream(items).map(ItemStack::new)); }
    public static Ingredient of(ItemStack... stacks) { return of(Arrays.stream(stacks)); }
    public static Ingredient of(Stream<ItemStack> stacks) {
        List<Item> list = stacks.filter(s -> !s.isEmpty()).map(ItemStack::getItem).toList();
        return list.isEmpty() ? EMPTY : new Ingredient(list, null, null);
    }
    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag, null); }

    public TagKey<Item> getTag() { return tag; }

    @Override public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (custom != null) return custom.test(stack);
        if (isEmpty()) return stack.isEmpty();
        return tag != null ? stack.is(tag) : items.contains(stack.getItem());
    }

    public ItemStack[] getItems() {
        if (custom != null) return custom.getItems().toArray(ItemStack[]::new);
        List<ItemStack> out = new ArrayList<>();
        if (tag != null) for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) out.add(new ItemStack(h.value()));
        else for (Item item : items) out.add(new ItemStack(item));
        return out.toArray(ItemStack[]::new);
    }

    public boolean isEmpty() { return custom == null && tag == null && items.isEmpty(); }
    public boolean hasNoItems() { return getItems().length == 0; }
    @Override public boolean equals(Object o) { return o instanceof Ingredient i && items.equals(i.items) && java.util.Objects.equals(tag, i.tag) && java.util.Objects.equals(custom, i.custom); }
    @Override public int hashCode() { return java.util.Objects.hash(items, tag, custom); }
}
