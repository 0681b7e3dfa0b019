/*
 * Registers the mod's status effects under the "mortal_expansion" namespace. register(bus) must be
 * called on the mod bus before SANCTIFIED can be resolved.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.effect.SanctifiedEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {

    private ModEffects() {}

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "mortal_expansion");

    /**
     * SanctifiedEffect is constructed by the registry during registration, not when this class
     * loads.
     */
    public static final DeferredHolder<MobEffect, SanctifiedEffect> SANCTIFIED =
            EFFECTS.register("sanctified", SanctifiedEffect::new);

    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
