// Stand-in for net.minecraft.world.item.enchantment.EnchantmentHelper, not the real class.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    private static DataComponentType<ItemEnchantments> getComponentType(ItemStack stack) { return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS; }

    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) { return stack.getOrDefault(getComponentType(stack), ItemEnchantments.EMPTY); }

    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> updater) {
        DataComponentType<ItemEnchantments> type = getComponentType(stack);
        // A stack without the component gets one built from EMPTY, whereas vanilla returns EMPTY
        // and leaves such a stack unchanged.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(stack.getOrDefault(type, ItemEnchantments.EMPTY));
        updater.accept(mutable);
        ItemEnchantments result = mutable.toImmutable();
        stack.set(type, result);
        return result;
    }
}
