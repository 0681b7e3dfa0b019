// Stand-in for net.minecraft.core.RegistryAccess, not the real class.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);
    Stream<Registry<?>> registries();

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
    @Override default Stream<ResourceKey<? extends Registry<?>>> listRegistries() { return registries().map(r -> (ResourceKey<? extends Registry<?>>) r.key()); }
    @Override default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return this.<T>registry(key).map(Registry::asLookup); }

    /**
     * Copies the root registry's registries at call time, so any added to the root later are not
     * seen. Minecraft's version looks each one up in the root on every call.
     */
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> root) { return new ImmutableRegistryAccess(((Registry<Registry<?>>) root).stream().toList()); }

    interface Frozen extends RegistryAccess {
    }

    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(List<? extends Registry<?>> list) { list.forEach(r -> registries.put(r.key(), r)); }
        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) registries.get(key)); }
        @Override public Stream<Registry<?>> registries() { return registries.values().stream(); }
    }
}
