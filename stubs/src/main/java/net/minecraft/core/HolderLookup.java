// Stand-in for net.minecraft.core.HolderLookup, not the real class.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    Stream<Holder.Reference<T>> listElements();
    Stream<HolderSet.Named<T>> listTags();

    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<? extends T>> key();
    }

    interface Provider {
        Stream<ResourceKey<? extends Registry<?>>> listRegistries();
        <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);
        default <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Registry " + key.location() + " not found"));
        }
        default <V> net.minecraft.resources.RegistryOps<V> createSerializationContext(com.mojang.serialization.DynamicOps<V> ops) { return net.minecraft.resources.RegistryOps.create(ops, this); }
        default HolderGetter.Provider asGetterLookup() {
            Provider self = this;
            return new HolderGetter.Provider() {
                @Override public <E> Optional<HolderGetter<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) { return self.<E>lookup(key).map(l -> l); }
            };
        }
        static Provider create(Stream<HolderLookup.RegistryLookup<?>> lookups) {
            // Duplicate registry keys are kept here, and lookup returns the first match; the real
            // provider collects the lookups into a map and throws on a duplicate key.
            List<HolderLookup.RegistryLookup<?>> all = lookups.toList();
            return new Provider() {
                @Override public Stream<ResourceKey<? extends Registry<?>>> listRegistries() { return all.stream().map(l -> (ResourceKey<? extends Registry<?>>) l.key()); }
                @SuppressWarnings("unchecked")
                @Override public <E> Optional<HolderLookup.RegistryLookup<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
                    return all.stream().filter(l -> l.key() == key).findFirst().map(l -> (HolderLookup.RegistryLookup<E>) l);
                }
            };
        }
    }
}
