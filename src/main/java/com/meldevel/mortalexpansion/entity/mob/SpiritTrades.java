/*
 * Builds the Spirit's trade list one expertise tier at a time. populate adds tiers 1 through
 * expertise in order, and unlock adds the two offers of a single tier. Each offer is either a
 * plain item swap or a service that takes emeralds plus a material, and every offer uses a 0.05
 * price multiplier.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * Tiered Spirit workstation trades.
 */
public final class SpiritTrades {
    public static final int CATALOG_VERSION = 2;

    private SpiritTrades() {}

    /**
     * An expertise of 0 or less adds nothing; above 5, tiers 1 to 5 are added and then tier 6
     * throws.
     */
    public static void populate(MerchantOffers offers, int expertise) {
        for (int tier = 1; tier <= expertise; tier++) unlock(offers, tier);
    }

    /**
     * Calling unlock twice for the same tier adds its offers twice.
     */
    public static void unlock(MerchantOffers offers, int tier) {
        switch (tier) {
            case 1 -> {
                // The argument order is payment, count, result, output count, max uses, xp: here 8
                // raw ectoplasm buy 1 emerald, up to 16 times, for 2 xp.
                offers.add(single(ModItems.RAW_ECTOPLASM.get(), 8, Items.EMERALD, 1, 16, 2));
                offers.add(single(Items.EMERALD, 2, ModItems.RAW_ECTOPLASM.get(), 1, 12, 1));
            }
            case 2 -> {
                // The service order is emeralds, material, count, result, output, uses, xp: here 2
                // emeralds plus 1 raw ectoplasm give 8 ectothread.
                offers.add(service(2, ModItems.RAW_ECTOPLASM.get(), 1, ModItems.ECTOTHREAD.get(), 8, 12, 5));
                offers.add(single(Items.EMERALD, 2, ModItems.HOLY_SALT.get(), 1, 8, 5));
            }
            case 3 -> {
                offers.add(service(4, ModItems.PURE_ECTOPLASM.get(), 1, ModItems.PURIFIED_ECTOTHREAD.get(), 8, 8, 10));
                offers.add(single(ModItems.PURE_ECTOPLASM.get(), 4, Items.EMERALD, 1, 8, 10));
            }
            case 4 -> {
                offers.add(service(3, ModItems.ECTOTHREAD.get(), 5,
                    ModItems.GHOST_GARB_HELMET.get(), 1, 4, 15));
                offers.add(service(3, ModItems.ECTOTHREAD.get(), 4,
                    ModItems.GHOST_GARB_BOOTS.get(), 1, 4, 15));
            }
            case 5 -> {
                offers.add(service(6, ModItems.PURIFIED_ECTOTHREAD.get(), 8,
                    ModItems.HAINT_GARB_CHESTPLATE.get(), 1, 2, 30));
                offers.add(service(5, ModItems.PURIFIED_ECTOTHREAD.get(), 7,
                    ModItems.HAINT_GARB_LEGGINGS.get(), 1, 2, 30));
            }
            default -> throw new IllegalArgumentException("Unknown Spirit expertise: " + tier);
        }
    }

    private static MerchantOffer single(net.minecraft.world.item.Item payment, int count, net.minecraft.world.item.Item result,
                                        int output, int stock, int xp) {
        return new MerchantOffer(new ItemCost(payment, count), new ItemStack(result, output), stock, xp, 0.05F);
    }

    /**
     * The material fills the second cost slot, next to the emerald price.
     */
    private static MerchantOffer service(int emeralds, net.minecraft.world.item.Item material, int count,
                                         net.minecraft.world.item.Item result, int output, int stock, int xp) {
        return new MerchantOffer(new ItemCost(Items.EMERALD, emeralds), java.util.Optional.of(new ItemCost(material, count)),
            new ItemStack(result, output), stock, xp, 0.05F);
    }
}
