// Stand-in for net.neoforged.neoforge.common.crafting.DataComponentIngredient, not the real class.
package net.neoforged.neoforge.common.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class DataComponentIngredient<T> implements ICustomIngredient {
    private final List<Item> items;
    private final DataComponentType<T> type;
    private final T value;

    private DataComponentIngredient(List<Item> items, DataComponentType<T> type, T value) { this.items = items; this.type = type; this.value = value; }

    /**
     * strict is ignored here; the library compares the whole component patch when strict is true,
     * while test checks just this one component.
     */
    public static <T> Ingredient of(boolean strict, DataComponentType<T> type, T value, ItemLike... items) {
        return new DataComponentIngredient<>(Arrays.stream(items).map(ItemLike::asItem).toList(), type, value).toVanilla();
    }

    @Override public boolean test(ItemStack stack) { return items.contains(stack.getItem()) && Objects.equals(stack.get(type), value); }

    @Override
    public Stream<ItemStack> getItems() {
        return items.stream().map(item -> { ItemStack stack = new ItemStack(item); stack.set(type, value); return stack; });
    }
}
