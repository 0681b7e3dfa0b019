// Stand-in for net.neoforged.neoforge.registries.DeferredHolder, not the real class.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    @SuppressWarnings("unchecked")
    private Holder<R> bind(boolean throwOnMissing) {
        if (holder == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
            if (registry != null) holder = registry.getHolder(key).orElse(null);
            // NeoForge throws IllegalStateException only for a missing registry and
            // NullPointerException for an unbound value; this stub throws IllegalStateException
            // for both.
            if (holder == null && throwOnMissing) throw new IllegalStateException("Trying to access unbound value: " + key);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override public T get() { return (T) value(); }
    @Override public R value() { return bind(true).value(); }
    public ResourceLocation getId() { return key.location(); }
    public ResourceKey<R> getKey() { return key; }
    @Override public boolean isBound() { return bind(false) != null && holder.isBound(); }
    @Override public boolean is(ResourceLocation id) { return id.equals(key.location()); }
    @Override public boolean is(ResourceKey<R> other) { return other == key; }
    @Override public boolean is(TagKey<R> tag) { return isBound() && holder.is(tag); }
    @Override public Stream<TagKey<R>> tags() { return isBound() ? holder.tags() : Stream.empty(); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    @Override public boolean equals(Object o) { return this == o || o instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false); }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
