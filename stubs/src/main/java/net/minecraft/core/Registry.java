// Stand-in for net.minecraft.core.Registry, not the real class.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceLocation ROOT_REGISTRY_NAME = ResourceLocation.withDefaultNamespace("root");

    ResourceKey<? extends Registry<T>> key();
    T get(ResourceLocation id);
    T get(ResourceKey<T> key);
    ResourceLocation getKey(T value);
    Optional<ResourceKey<T>> getResourceKey(T value);
    int getId(T value);
    T byId(int id);
    int size();
    boolean containsKey(ResourceLocation id);
    boolean containsKey(ResourceKey<T> key);
    Set<ResourceLocation> keySet();
    Set<Map.Entry<ResourceKey<T>, T>> entrySet();
    Set<ResourceKey<T>> registryKeySet();
    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);
    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);
    Holder<T> wrapAsHolder(T value);
    Stream<Holder.Reference<T>> holders();
    Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);
    Stream<TagKey<T>> getTagNames();
    HolderLookup.RegistryLookup<T> asLookup();

    default T getOrThrow(ResourceKey<T> key) { T v = get(key); if (v == null) throw new IllegalStateException("Missing key in " + key() + ": " + key); return v; }
    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key)); }
    default Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) { return getTag(tag).<Iterable<Holder<T>>>map(n -> n).orElse(Set.of()); }
    default Stream<T> stream() { return holders().map(Holder.Reference::value); }
    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(id -> containsKey(id) ? DataResult.success(get(id)) : DataResult.error(() -> "Unknown registry key in " + key() + ": " + id),
                v -> getKey(v));
    }
    default Codec<Holder<T>> holderByNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(id -> getHolder(id).<DataResult<Holder<T>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)),
                h -> h.unwrapKey().map(ResourceKey::location).orElseGet(() -> getKey(h.value())));
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { return register(registry, ResourceKey.create(registry.key(), id), value); }
    /**
     * Registration here casts to MappedRegistry, as both registerForHolder methods below also do,
     * so any other Registry implementation fails with ClassCastException; the real helpers cast to
     * WritableRegistry and also pass built-in registration info.
     */
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) { ((MappedRegistry<V>) registry).register(key, value); return value; }
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) { return ((MappedRegistry<T>) registry).register(ResourceKey.create(registry.key(), id), value); }
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) { return ((MappedRegistry<T>) registry).register(key, value); }
}
