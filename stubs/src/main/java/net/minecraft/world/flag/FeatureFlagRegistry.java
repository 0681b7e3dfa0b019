// Stand-in for net.minecraft.world.flag.FeatureFlagRegistry, not the real class.
package net.minecraft.world.flag;

public class FeatureFlagRegistry {
    public FeatureFlagSet allFlags() { return FeatureFlagSet.ALL; }
}
