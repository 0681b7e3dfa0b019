// Stand-in for net.minecraft.data.DataProvider, not the real class.
package net.minecraft.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();

    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        // Runs on the calling thread and keeps keys in insertion order, whereas the game's
        // saveStable sorts object keys and writes on a background executor.
        return CompletableFuture.runAsync(() -> {
            try {
                output.writeIfNeeded(path, (new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json) + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }, Runnable::run);
    }

    static <T> CompletableFuture<?> saveStable(CachedOutput output, HolderLookup.Provider registries, Codec<T> codec, T value, Path path) {
        return saveStable(output, codec.encodeStart(RegistryOps.create(JsonOps.INSTANCE, registries), value).getOrThrow(), path);
    }
}
