// Stand-in for net.minecraft.core.DefaultedRegistry, not the real class.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> extends MappedRegistry<T> {
    public DefaultedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) { super(key, defaultKey); }
}
