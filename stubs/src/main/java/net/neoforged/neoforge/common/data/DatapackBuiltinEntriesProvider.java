// Stand-in for net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider, not the real class.
package net.neoforged.neoforge.common.data;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final RegistrySetBuilder builder;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, RegistrySetBuilder builder, Set<String> modIds) {
        this.output = output;
        this.registries = registries;
        this.builder = builder;
        this.modIds = modIds;
    }

    public CompletableFuture<HolderLookup.Provider> getRegistryProvider() { return registries; }

    // The bootstrap entries of the given mods, keyed by their resource key: what the game loads from the written files.
    public Map<ResourceKey<?>, Object> entries() {
        Map<ResourceKey<?>, Object> out = new LinkedHashMap<>();
        builder.entries().forEach((k, v) -> { if (modIds.contains(k.location().getNamespace())) out.put(k, v); });
        return out;
    }

    /**
     * The codec comes by reflection from a static DIRECT_CODEC field of the value's class, so a
     * class without one fails with IllegalStateException; the library takes each codec from the
     * registry data definitions.
     */
    @SuppressWarnings("unchecked")
    private static CompletableFuture<?> save(CachedOutput cache, HolderLookup.Provider lookup, Object value, java.nio.file.Path path) {
        try {
            return DataProvider.saveStable(cache, lookup, (Codec<Object>) value.getClass().getField("DIRECT_CODEC").get(null), value, path);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No codec for " + value.getClass().getName(), e);
        }
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(lookup -> {
            List<CompletableFuture<?>> writes = new ArrayList<>();
            entries().forEach((k, v) -> writes.add(save(cache, lookup, v, output.createPathProvider(PackOutput.Target.DATA_PACK, k.registry().getPath()).json(k.location()))));
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() { return "Registries"; }
}
