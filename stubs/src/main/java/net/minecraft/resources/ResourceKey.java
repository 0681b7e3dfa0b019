// Stand-in for net.minecraft.resources.ResourceKey, not the real class.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    /**
     * Holds every key strongly, so interned keys stay for the life of the process; the real class
     * keeps weak values.
     */
    private static final ConcurrentHashMap<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName, location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) { this.registryName = registryName; this.location = location; }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> create(ResourceLocation registry, ResourceLocation loc) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry + " / " + loc, k -> new ResourceKey<>(registry, loc));
    }
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation loc) { return create(registry.location, loc); }
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation loc) { return create(Registry.ROOT_REGISTRY_NAME, loc); }
    public static <T> Codec<ResourceKey<T>> codec(ResourceKey<? extends Registry<T>> registry) { return ResourceLocation.CODEC.xmap(l -> create(registry, l), ResourceKey::location); }

    public ResourceLocation location() { return location; }
    public ResourceLocation registry() { return registryName; }
    @SuppressWarnings("unchecked")
    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
