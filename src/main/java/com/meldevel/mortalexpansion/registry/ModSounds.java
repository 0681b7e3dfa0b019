/*
 * Holds the mod's sound events and registers them when register() attaches the private register to
 * the mod bus.
 */
package com.meldevel.mortalexpansion.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registry for custom {@link SoundEvent}s shipped with the mod.
 */
public final class ModSounds {
    private ModSounds() {}

    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "mortal_expansion");

    /**
     * A variable-range event lets how far the sound can be heard grow with the volume it is played
     * at. The location passed here must match the entry name in the mod's sounds.json.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HAUNT_TAPPING =
            SOUNDS.register("haunt_tapping", () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath("mortal_expansion", "haunt_tapping")));

    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
