// Stand-in for net.minecraft.core.component.DataComponents, not the real class.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.armortrim.ArmorTrim;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    private DataComponents() {}
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", b -> b.persistent(ComponentSerialization.CODEC));
    /**
     * Reads and writes only a bare map from enchantment to level. Minecraft's enchantments codec
     * also accepts a form with a levels map and a show_in_tooltip flag.
     */
    private static final Codec<ItemEnchantments> ENCHANTMENTS_CODEC = Codec.unboundedMap(RegistryFixedCodec.create(Registries.ENCHANTMENT), Codec.intRange(1, 255)).xmap(m -> {
        ItemEnchantments.Mutable e = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        m.forEach(e::set);
        return e.toImmutable();
    }, e -> { Map<Holder<Enchantment>, Integer> m = new LinkedHashMap<>(); e.entrySet().forEach(x -> m.put(x.getKey(), x.getValue())); return m; });
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", b -> b.persistent(ENCHANTMENTS_CODEC));
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", b -> b.persistent(ENCHANTMENTS_CODEC));
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override", b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));
    public static final DataComponentType<ArmorTrim> TRIM = register("trim", b -> b.persistent(RecordCodecBuilder.create(i -> i.group(
            RegistryFixedCodec.create(Registries.TRIM_MATERIAL).fieldOf("material").forGetter(ArmorTrim::material),
            RegistryFixedCodec.create(Registries.TRIM_PATTERN).fieldOf("pattern").forGetter(ArmorTrim::pattern)).apply(i, ArmorTrim::new))));
    /**
     * Custom effects are never read or written, and decoding always gives an empty effect list.
     * Minecraft's potion codec also carries a custom_effects list.
     */
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", b -> b.persistent(RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.POTION.holderByNameCodec().optionalFieldOf("potion").forGetter(PotionContents::potion),
            Codec.INT.optionalFieldOf("custom_color").forGetter(PotionContents::customColor)).apply(i, (p, c) -> new PotionContents(p, c, List.of())))));
    public static final DataComponentType<net.minecraft.world.item.component.CustomData> BLOCK_ENTITY_DATA = register("block_entity_data", b -> b.persistent(net.minecraft.world.item.component.CustomData.CODEC));
    public static final DataComponentType<DyedItemColor> DYED_COLOR = register("dyed_color", b -> b.persistent(RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("rgb").forGetter(DyedItemColor::rgb),
            Codec.BOOL.optionalFieldOf("show_in_tooltip", true).forGetter(DyedItemColor::showInTooltip)).apply(i, DyedItemColor::new))));

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> f) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, net.minecraft.resources.ResourceLocation.withDefaultNamespace(name), f.apply(DataComponentType.builder()).build());
    }
}
