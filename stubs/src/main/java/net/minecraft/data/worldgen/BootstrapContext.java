// Stand-in for net.minecraft.data.worldgen.BootstrapContext, not the real class.
package net.minecraft.data.worldgen;

import net.minecraft.resources.ResourceKey;

public interface BootstrapContext<T> {
    void register(ResourceKey<T> key, T value);
}
