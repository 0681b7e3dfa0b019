/*
 * Registers four armor materials into a deferred register under the "mortal_expansion" namespace,
 * exposing each as a Holder that later armor items can point at. The lambdas that build each
 * ArmorMaterial run only when the register fires on the mod bus, which register(IEventBus)
 * arranges. Repair ingredients are wrapped in further suppliers, so item lookups such as
 * ModItems.BLOODSTONE.get() wait until a repair check needs them. The two garb materials share
 * garbMaterial and differ only in repair ingredient and texture layer.
 */
package com.meldevel.mortalexpansion.registry;

import java.util.EnumMap;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModArmorMaterials {
    private ModArmorMaterials() {}

    /**
     * Every entry is added by the static initializers below, which run when the class loads,
     * before register(modBus) can attach this register to the bus.
     */
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "mortal_expansion");

    /**
     * Bloodstone uses enchantability 10, toughness 2.0 and no knockback resistance. For example, a
     * full humanoid set gives 3+6+8+3 = 20 defense.
     */
    public static final Holder<ArmorMaterial> BLOODSTONE = ARMOR_MATERIALS.register("bloodstone",
            () -> new ArmorMaterial(Util.make(new EnumMap<>(ArmorItem.Type.class), d -> {
                // Util.make fills the EnumMap and returns it; BODY is the slot used by animal body
                // armor rather than a player piece.
                d.put(ArmorItem.Type.BOOTS, 3);
                d.put(ArmorItem.Type.LEGGINGS, 6);
                d.put(ArmorItem.Type.CHESTPLATE, 8);
                d.put(ArmorItem.Type.HELMET, 3);
                d.put(ArmorItem.Type.BODY, 11);
            }), 10, SoundEvents.ARMOR_EQUIP_DIAMOND, () -> Ingredient.of(ModItems.BLOODSTONE.get()),
            List.of(new ArmorMaterial.Layer(
                    ResourceLocation.fromNamespaceAndPath("mortal_expansion",
                            "bloodstone_armor"))), 2.0f, 0.0f));

    /**
     * Same per-slot defense as bloodstone, but with enchantability 15, toughness 3.0, knockback
     * resistance 0.1 and the vanilla netherite ingot as repair item.
     */
    public static final Holder<ArmorMaterial> SPECTRALITE = ARMOR_MATERIALS.register("spectralite",
            () -> new ArmorMaterial(Util.make(new EnumMap<>(ArmorItem.Type.class), d -> {
                d.put(ArmorItem.Type.BOOTS, 3);
                d.put(ArmorItem.Type.LEGGINGS, 6);
                d.put(ArmorItem.Type.CHESTPLATE, 8);
                d.put(ArmorItem.Type.HELMET, 3);
                d.put(ArmorItem.Type.BODY, 11);
            }), 15, SoundEvents.ARMOR_EQUIP_NETHERITE, () -> Ingredient.of(Items.NETHERITE_INGOT),
            List.of(new ArmorMaterial.Layer(
                    ResourceLocation.fromNamespaceAndPath("mortal_expansion",
                            "spectralite_armor"))), 3.0f, 0.1f));

    // Garbs: light fabric wearables with low defense and no toughness or knockback resistance.
    public static final Holder<ArmorMaterial> GHOST_GARB = ARMOR_MATERIALS.register("ghost_garb",
            () -> garbMaterial(() -> Ingredient.of(ModItems.ECTOTHREAD.get()), "ghost_garb_woven"));

    /**
     * Identical stats to GHOST_GARB; only the purified thread repair item and the texture layer
     * name differ.
     */
    public static final Holder<ArmorMaterial> HAINT_GARB = ARMOR_MATERIALS.register("haint_garb",
            () -> garbMaterial(() -> Ingredient.of(ModItems.PURIFIED_ECTOTHREAD.get()), "haint_garb_woven"));

    /**
     * Builds a fresh material on each call, and both calls sit inside register suppliers, so each
     * holder gets its own instance. The texture argument becomes the layer path under the mod
     * namespace, enchantability is 15, and a full humanoid set totals 1+3+2+1 = 7 defense.
     */
    private static ArmorMaterial garbMaterial(Supplier<Ingredient> repair, String texture) {
        return new ArmorMaterial(Util.make(new EnumMap<>(ArmorItem.Type.class), d -> {
            d.put(ArmorItem.Type.HELMET, 1);
            d.put(ArmorItem.Type.CHESTPLATE, 3);
            d.put(ArmorItem.Type.LEGGINGS, 2);
            d.put(ArmorItem.Type.BOOTS, 1);
            d.put(ArmorItem.Type.BODY, 3);
        }), 15, SoundEvents.ARMOR_EQUIP_LEATHER, repair,
                List.of(new ArmorMaterial.Layer(
                        ResourceLocation.fromNamespaceAndPath("mortal_expansion", texture))),
                0.0f, 0.0f);
    }

    /**
     * Attaches the deferred register to the given mod event bus; until that registration has run,
     * the holders above have no value bound.
     */
    public static void register(IEventBus modBus) {
        ARMOR_MATERIALS.register(modBus);
    }
}
