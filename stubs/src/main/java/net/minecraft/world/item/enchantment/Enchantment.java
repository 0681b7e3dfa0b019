// Stand-in for net.minecraft.world.item.enchantment.Enchantment, not the real class.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Enchantment(Component description, HolderSet<Item> supportedItems, int maxLevel, Cost minCost, Cost maxCost) {
    /**
     * Only a single item id or one #tag string is read here; the game's codec for this field also
     * accepts a list of item ids.
     */
    private static final Codec<HolderSet<Item>> ITEMS_CODEC = Codec.STRING.xmap(s -> {
        if (!s.startsWith("#")) return HolderSet.direct(BuiltInRegistries.ITEM.wrapAsHolder(BuiltInRegistries.ITEM.get(ResourceLocation.parse(s))));
        TagKey<Item> tag = TagKey.create(Registries.ITEM, ResourceLocation.parse(s.substring(1)));
        return new HolderSet<Item>() {
            @Override public List<net.minecraft.core.Holder<Item>> contents() { return BuiltInRegistries.ITEM.getTag(tag).map(HolderSet::contents).orElse(List.of()); }
            @Override public java.util.Optional<TagKey<Item>> unwrapKey() { return java.util.Optional.of(tag); }
        };
    }, set -> set.unwrapKey().map(t -> "#" + t.location()).orElseGet(() -> BuiltInRegistries.ITEM.getKey(set.get(0).value()).toString()));
    /**
     * The game's format also requires weight, anvil_cost and slots, which this codec neither reads
     * nor keeps.
     */
    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            ComponentSerialization.CODEC.fieldOf("description").forGetter(Enchantment::description),
            ITEMS_CODEC.fieldOf("supported_items").forGetter(Enchantment::supportedItems),
            Codec.intRange(1, 255).fieldOf("max_level").forGetter(Enchantment::maxLevel),
            Cost.CODEC.fieldOf("min_cost").forGetter(Enchantment::minCost),
            Cost.CODEC.fieldOf("max_cost").forGetter(Enchantment::maxCost)
    ).apply(i, Enchantment::new));

    public boolean canEnchant(ItemStack stack) { return supportedItems.stream().anyMatch(h -> stack.is(h.value())); }
    public int getMinCost(int level) { return minCost.calculate(level); }

    public record Cost(int base, int perLevelAboveFirst) {
        public static final Codec<Cost> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("base").forGetter(Cost::base),
                Codec.INT.fieldOf("per_level_above_first").forGetter(Cost::perLevelAboveFirst)
        ).apply(i, Cost::new));

        public int calculate(int level) { return base + perLevelAboveFirst * (level - 1); }
    }
}
