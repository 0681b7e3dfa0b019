// Stand-in for net.minecraft.core.MappedRegistry, not the real class.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new HashMap<>();
    private final Map<T, Holder.Reference<T>> intrinsic = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) { this.key = key; this.defaultKey = defaultKey; }

    /**
     * Always creates a holder here; the game throws when the registry does not allow intrinsic
     * holders.
     */
    public Holder.Reference<T> createIntrinsicHolder(T value) { return intrinsic.computeIfAbsent(value, v -> new Holder.Reference<>(this, null, v)); }

    /**
     * No frozen check here; the game refuses registration once the registry is frozen.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        if (byLocation.containsKey(k.location())) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
        // An unused intrinsic holder is optional here and stays in the map; the game removes it
        // and throws if none exists.
        Holder.Reference<T> h = intrinsic.containsKey(value) ? intrinsic.get(value) : new Holder.Reference<>(this, k, value);
        h.bindKey(k);
        h.bindValue(value);
        byLocation.put(k.location(), h);
        byValue.put(value, h);
        byId.add(h);
        return h;
    }

    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        Map<Holder<T>, Set<TagKey<T>>> per = new IdentityHashMap<>();
        tags.values().forEach(n -> n.bind(List.of()));
        newTags.forEach((t, l) -> { getOrCreateTag(t).bind(l); l.forEach(h -> per.computeIfAbsent(h, x -> new java.util.HashSet<>()).add(t)); });
        for (Holder.Reference<T> h : byId) h.bindTags(per.getOrDefault(h, Set.of()));
    }
    public HolderSet.Named<T> getOrCreateTag(TagKey<T> t) { return tags.computeIfAbsent(t, HolderSet.Named::new); }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public T get(ResourceLocation id) { Holder.Reference<T> h = byLocation.get(id); if (h == null && defaultKey != null) h = byLocation.get(defaultKey); return h == null ? null : h.value(); }
    @Override public T get(ResourceKey<T> k) { Holder.Reference<T> h = k == null ? null : byLocation.get(k.location()); return h == null ? null : h.value(); }
    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> h = byValue.get(value); return h != null ? h.key().location() : defaultKey; }
    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    @Override public int getId(T value) { Holder.Reference<T> h = byValue.get(value); return h == null ? -1 : byId.indexOf(h); }
    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    @Override public int size() { return byLocation.size(); }
    @Override public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
    @Override public boolean containsKey(ResourceKey<T> k) { return byLocation.containsKey(k.location()); }
    @Override public Set<ResourceLocation> keySet() { return Set.copyOf(byLocation.keySet()); }
    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() { return byId.stream().map(h -> Map.entry(h.key(), h.value())).collect(Collectors.toCollection(java.util.LinkedHashSet::new)); }
    @Override public Set<ResourceKey<T>> registryKeySet() { return byId.stream().map(Holder.Reference::key).collect(Collectors.toSet()); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byLocation.get(k.location())); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> h = byValue.get(value); return h != null ? h : Holder.direct(value); }
    @Override public Stream<Holder.Reference<T>> holders() { return List.copyOf(byId).stream(); }
    @Override public Optional<HolderSet.Named<T>> getTag(TagKey<T> t) { return Optional.ofNullable(tags.get(t)); }
    @Override public Stream<TagKey<T>> getTagNames() { return List.copyOf(tags.keySet()).stream(); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }

    @Override public HolderLookup.RegistryLookup<T> asLookup() {
        return new HolderLookup.RegistryLookup<>() {
            @Override public ResourceKey<? extends Registry<? extends T>> key() { return key; }
            @Override public Stream<Holder.Reference<T>> listElements() { return holders(); }
            @Override public Stream<HolderSet.Named<T>> listTags() { return List.copyOf(tags.values()).stream(); }
            @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
            @Override public Optional<HolderSet.Named<T>> get(TagKey<T> t) { return Optional.of(getOrCreateTag(t)); }
        };
    }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
