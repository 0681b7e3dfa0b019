// Stand-in for net.minecraft.world.flag.FeatureFlagSet, not the real class.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    static final FeatureFlagSet ALL = new FeatureFlagSet();
}
