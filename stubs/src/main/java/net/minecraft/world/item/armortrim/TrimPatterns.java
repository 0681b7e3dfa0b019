// Stand-in for net.minecraft.world.item.armortrim.TrimPatterns, not the real class.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TrimPatterns {
    public static final ResourceKey<TrimPattern> SENTRY = key("sentry");
    public static final ResourceKey<TrimPattern> FLOW = key("flow");

    private static ResourceKey<TrimPattern> key(String name) { return ResourceKey.create(Registries.TRIM_PATTERN, ResourceLocation.withDefaultNamespace(name)); }
}
