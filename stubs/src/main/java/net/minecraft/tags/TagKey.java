// Stand-in for net.minecraft.tags.TagKey, not the real class.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }
    public static <T> Codec<TagKey<T>> codec(ResourceKey<? extends Registry<T>> registry) { return ResourceLocation.CODEC.xmap(l -> create(registry, l), TagKey::location); }
    public static <T> Codec<TagKey<T>> hashedCodec(ResourceKey<? extends Registry<T>> registry) {
        return Codec.STRING.comapFlatMap(s -> s.startsWith("#") ? ResourceLocation.read(s.substring(1)).map(l -> create(registry, l))
                : com.mojang.serialization.DataResult.error(() -> "Not a tag id: " + s), t -> "#" + t.location);
    }
    public boolean isFor(ResourceKey<? extends Registry<?>> r) { return registry == r; }
    @SuppressWarnings("unchecked")
    public <E> Optional<TagKey<E>> cast(ResourceKey<? extends Registry<E>> r) { return isFor(r) ? Optional.of((TagKey<E>) this) : Optional.empty(); }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
