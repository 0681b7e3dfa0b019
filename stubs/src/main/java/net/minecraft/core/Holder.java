// Stand-in for net.minecraft.core.Holder, not the real class.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();
    boolean isBound();
    boolean is(ResourceLocation id);
    boolean is(ResourceKey<T> key);
    boolean is(TagKey<T> tag);
    default boolean is(Predicate<ResourceKey<T>> p) { return unwrapKey().map(p::test).orElse(false); }
    @Deprecated default boolean is(Holder<T> other) { return equals(other) || other.unwrapKey().map(this::is).orElse(value() == other.value()); }
    Stream<TagKey<T>> tags();
    Optional<ResourceKey<T>> unwrapKey();
    default String getRegisteredName() { return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]"); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        public boolean isBound() { return true; }
        public boolean is(ResourceLocation id) { return false; }
        public boolean is(ResourceKey<T> key) { return false; }
        public boolean is(TagKey<T> tag) { return false; }
        public Stream<TagKey<T>> tags() { return Stream.of(); }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private final MappedRegistry<T> owner;
        private ResourceKey<T> key;
        private T value;
        /**
         * Starts empty, so tag checks give false before binding; the game throws "Tags not bound"
         * instead.
         */
        private Set<TagKey<T>> tags = Set.of();

        Reference(MappedRegistry<T> owner, ResourceKey<T> key, T value) { this.owner = owner; this.key = key; this.value = value; }

        public ResourceKey<T> key() { if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry " + owner); return key; }
        @Override public T value() { if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner); return value; }
        @Override public boolean isBound() { return key != null && value != null; }
        @Override public boolean is(ResourceLocation id) { return key != null && key.location().equals(id); }
        @Override public boolean is(ResourceKey<T> k) { return key == k; }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
        void bindKey(ResourceKey<T> k) { key = k; }
        void bindValue(T v) { value = v; }
        void bindTags(Set<TagKey<T>> t) { tags = Set.copyOf(t); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
