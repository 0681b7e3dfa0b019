// Stand-in for net.minecraft.world.flag.FeatureFlags, not the real class.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagRegistry REGISTRY = new FeatureFlagRegistry();
    public static final FeatureFlagSet DEFAULT_FLAGS = REGISTRY.allFlags();
}
