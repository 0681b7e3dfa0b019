// Stand-in for net.neoforged.neoforge.common.data.SoundDefinitionsProvider, not the real class.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonObject;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public abstract class SoundDefinitionsProvider implements DataProvider {
    private final PackOutput output;
    private final String modId;
    private final JsonObject sounds = new JsonObject();

    /**
     * The helper is ignored, so listed sound files are never checked; the library provider
     * validates them against it and fails on missing ones.
     */
    protected SoundDefinitionsProvider(PackOutput output, String modId, ExistingFileHelper helper) { this.output = output; this.modId = modId; }

    public abstract void registerSounds();

    protected static SoundDefinition definition() { return new SoundDefinition(); }

    protected static SoundDefinition.Sound sound(ResourceLocation name) { return new SoundDefinition.Sound(name); }

    protected void add(SoundEvent event, SoundDefinition definition) {
        ResourceLocation id = event.getLocation();
        if (sounds.has(id.getPath())) throw new IllegalStateException("Duplicate sound definition " + id);
        sounds.add(id.getPath(), definition.json());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        sounds.entrySet().clear();
        registerSounds();
        return DataProvider.saveStable(cache, sounds, output.getOutputFolder(PackOutput.Target.RESOURCE_PACK).resolve(modId).resolve("sounds.json"));
    }

    @Override
    public String getName() { return "Sound Definitions"; }
}
