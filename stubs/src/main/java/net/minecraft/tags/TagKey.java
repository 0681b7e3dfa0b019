// Stand-in for net.minecraft.tags.TagKey, not the real class.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /**
     * Makes a new record on each call, while Minecraft interns tag keys so equal keys are the same
     * object.
     */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }
    public static <T> Codec<TagKey<T>> codec(ResourceKey<? extends Registry<T>> registry) { return ResourceLocation.CODEC.xmap(l -> create(registry, l), TagKey::location); }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
