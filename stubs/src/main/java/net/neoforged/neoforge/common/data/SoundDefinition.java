// Stand-in for net.neoforged.neoforge.common.data.SoundDefinition, not the real class.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public final class SoundDefinition {
    private final JsonObject json = new JsonObject();
    private final JsonArray sounds = new JsonArray();

    SoundDefinition() { json.add("sounds", sounds); }

    public SoundDefinition subtitle(String subtitle) { json.addProperty("subtitle", subtitle); return this; }

    public SoundDefinition with(Sound... added) {
        // Each sound becomes a bare name string. The library writes an object for a sound with
        // non-default settings.
        for (Sound s : added) sounds.add(s.name.toString());
        return this;
    }

    JsonObject json() { return json; }

    public static final class Sound {
        final ResourceLocation name;

        Sound(ResourceLocation name) { this.name = name; }
    }
}
