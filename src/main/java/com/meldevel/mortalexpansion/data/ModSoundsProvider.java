/*
 * Writes the mod's sounds.json entry for the haunt tapping sound event, reusing vanilla wood
 * digging sounds rather than new audio.
 */
package com.meldevel.mortalexpansion.data;

import com.meldevel.mortalexpansion.registry.ModSounds;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.common.data.SoundDefinitionsProvider;

public final class ModSoundsProvider extends SoundDefinitionsProvider {
    public ModSoundsProvider(PackOutput output, ExistingFileHelper helper) {
        super(output, "mortal_expansion", helper);
    }

    @Override
    public void registerSounds() {
        // The four entries resolve to the vanilla dig/wood1 to dig/wood4 sounds, and the game
        // picks one at random each time the event plays; the subtitle key is shown when subtitles
        // are on.
        add(ModSounds.HAUNT_TAPPING.get(), definition()
                .subtitle("subtitle.mortal_expansion.haunt_tapping")
                .with(
                        sound(ResourceLocation.withDefaultNamespace("dig/wood1")),
                        sound(ResourceLocation.withDefaultNamespace("dig/wood2")),
                        sound(ResourceLocation.withDefaultNamespace("dig/wood3")),
                        sound(ResourceLocation.withDefaultNamespace("dig/wood4"))
                ));
    }
}
