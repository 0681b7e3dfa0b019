// Stand-in for net.minecraft.tags.ItemTags, not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}
    public static final TagKey<Item> DURABILITY_ENCHANTABLE = create("enchantable/durability");
    public static final TagKey<Item> FENCES = create("fences");
    public static final TagKey<Item> FIRE_ASPECT_ENCHANTABLE = create("enchantable/fire_aspect");
    public static final TagKey<Item> LOGS = create("logs");
    public static final TagKey<Item> LOGS_THAT_BURN = create("logs_that_burn");
    public static final TagKey<Item> MINING_ENCHANTABLE = create("enchantable/mining");
    public static final TagKey<Item> MINING_LOOT_ENCHANTABLE = create("enchantable/mining_loot");
    public static final TagKey<Item> PLANKS = create("planks");
    public static final TagKey<Item> SAPLINGS = create("saplings");
    public static final TagKey<Item> SHARP_WEAPON_ENCHANTABLE = create("enchantable/sharp_weapon");
    public static final TagKey<Item> SWORD_ENCHANTABLE = create("enchantable/sword");
    public static final TagKey<Item> TRIMMABLE_ARMOR = create("trimmable_armor");
    public static final TagKey<Item> VANISHING_ENCHANTABLE = create("enchantable/vanishing");
    public static final TagKey<Item> WEAPON_ENCHANTABLE = create("enchantable/weapon");
    public static final TagKey<Item> WOODEN_BUTTONS = create("wooden_buttons");
    public static final TagKey<Item> WOODEN_DOORS = create("wooden_doors");
    public static final TagKey<Item> WOODEN_FENCES = create("wooden_fences");
    public static final TagKey<Item> WOODEN_PRESSURE_PLATES = create("wooden_pressure_plates");
    public static final TagKey<Item> WOODEN_SLABS = create("wooden_slabs");
    public static final TagKey<Item> WOODEN_STAIRS = create("wooden_stairs");
    public static final TagKey<Item> WOODEN_TRAPDOORS = create("wooden_trapdoors");
    private static TagKey<Item> create(String name) { return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name)); }
}
