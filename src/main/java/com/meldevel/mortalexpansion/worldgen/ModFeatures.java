/*
 * Creates the mod's deferred register for world-generation features and adds four custom features
 * to it, each created by its class's constructor. The register only takes effect once
 * register(modBus) attaches it to the mod event bus, and the holders point at live features only
 * after that registration has run.
 */
package com.meldevel.mortalexpansion.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModFeatures
{
    private ModFeatures()
    {
    }

    public static final DeferredRegister<Feature<?>> FEATURES =
        DeferredRegister.create(Registries.FEATURE, "mortal_expansion");

    public static final DeferredHolder<Feature<?>, GraveyardBorderFeature> GRAVEYARD_BORDER =
        FEATURES.register("graveyard_border", GraveyardBorderFeature::new);
    public static final DeferredHolder<Feature<?>, MausoleumFeature> MAUSOLEUM =
        FEATURES.register("mausoleum", MausoleumFeature::new);
    public static final DeferredHolder<Feature<?>, GraveRowsFeature> GRAVE_ROWS =
        FEATURES.register("grave_rows", GraveRowsFeature::new);
    public static final DeferredHolder<Feature<?>, SpiritwellFeature> SPIRITWELL =
        FEATURES.register("spiritwell", SpiritwellFeature::new);

    public static void register(IEventBus modBus)
    {
        FEATURES.register(modBus);
    }
}
