// Stand-in for net.minecraft.world.item.CreativeModeTab, not the real class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder builder) {
        displayName = builder.title;
        iconGenerator = builder.icon;
        displayItemsGenerator = builder.items;
    }

    public static Builder builder() { return new Builder(); }
    public Component getDisplayName() { return displayName; }
    public ItemStack getIconItem() { return iconGenerator.get(); }
    public List<ItemStack> getDisplayItems() {
        // Items are generated on the first call here, while Minecraft returns an empty list until
        // buildContents fills it.
        if (displayItems.isEmpty()) displayItemsGenerator.accept(new ItemDisplayParameters(), (stack, visibility) -> displayItems.add(stack));
        return displayItems;
    }

    public record ItemDisplayParameters() {}

    /**
     * Minecraft also has PARENT_TAB_ONLY and SEARCH_TAB_ONLY, and this stub keeps only the
     * combined value.
     */
    public enum TabVisibility { PARENT_AND_SEARCH_TABS }

    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);
        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        Component title = Component.empty();
        Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        DisplayItemsGenerator items = (p, o) -> {};

        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator items) { this.items = items; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
