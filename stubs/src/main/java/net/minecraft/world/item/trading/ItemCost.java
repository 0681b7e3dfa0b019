// Stand-in for net.minecraft.world.item.trading.ItemCost, not the real class.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record ItemCost(Item item, int count) {
    public ItemCost(ItemLike item, int count) { this(item.asItem(), count); }
    public ItemCost(ItemLike item) { this(item, 1); }

    public ItemStack itemStack() { return new ItemStack(item, count); }
    /**
     * Only the item is compared, whereas vanilla also tests the cost's component predicate.
     */
    public boolean test(ItemStack stack) { return stack.is(item); }
}
