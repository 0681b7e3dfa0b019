/*
 * Declares the custom data component types that the mod's items carry, through one deferred
 * register that register(modBus) attaches to the mod bus. Each type's builder decides two things.
 * A persistent codec means the value is saved with the item stack. A network codec means the value
 * is sent to clients. The types differ in which of these they enable.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.EmfReading;
import com.meldevel.mortalexpansion.item.PharaohlScepterItem;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {

    private ModDataComponents() {}

    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "mortal_expansion");

    /**
     * This flag is both saved and synced, so client-side code reading it sees the same value the
     * server stores.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> DEMI_TANGIBLE =
            DATA_COMPONENTS.registerComponentType("demi_tangible", builder -> builder
                    .persistent(Codec.BOOL)
                    .networkSynchronized(ByteBufCodecs.BOOL));

    /**
     * A raw CompoundTag that is saved but has no network codec, so clients never receive it on the
     * stack.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompoundTag>> PURIFICATION_STATION_DATA =
            DATA_COMPONENTS.registerComponentType("purification_station_data", builder -> builder
                    .persistent(CompoundTag.CODEC));

    /**
     * The save codec rejects tiers outside 0 to EctceteraProgression.MAX_TIER when it reads or
     * writes. VAR_INT on the network does no such check.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> ECTCETERA_TIER =
            DATA_COMPONENTS.registerComponentType("ectcetera_tier", builder -> builder
                    .persistent(Codec.intRange(0, EctceteraProgression.MAX_TIER))
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /**
     * The save codec accepts 0 up to SpectralInsight.ALL, so any stored value must lie in that
     * range.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> ECTCETERA_SECRETS =
            DATA_COMPONENTS.registerComponentType("ectcetera_secrets", builder -> builder
                    .persistent(Codec.intRange(0, SpectralInsight.ALL))
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /**
     * A saved and synced long that uses VAR_LONG, which is compact for small values.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> PICKAXE_REPAIR_TIME =
            DATA_COMPONENTS.registerComponentType("pickaxe_repair_time", builder -> builder
                    .persistent(Codec.LONG)
                    .networkSynchronized(ByteBufCodecs.VAR_LONG));

    /**
     * Network-only: there is no persistent codec, so the reading is not written to disk with the
     * stack and is lost on save and load.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<EmfReading>> EMF_READING =
            DATA_COMPONENTS.registerComponentType("emf_reading", builder -> builder
                    .networkSynchronized(EmfReading.STREAM_CODEC));

    /**
     * The save codec limits the charge to 0 through PharaohlScepterItem.CAPACITY; values beyond
     * that fail to encode or decode.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SCEPTER_CHARGE =
            DATA_COMPONENTS.registerComponentType("scepter_charge", builder -> builder
                    .persistent(Codec.intRange(0, PharaohlScepterItem.CAPACITY))
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    public static void register(IEventBus modBus) {
        DATA_COMPONENTS.register(modBus);
    }
}
