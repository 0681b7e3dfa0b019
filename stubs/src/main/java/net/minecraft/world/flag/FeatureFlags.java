// Stand-in for net.minecraft.world.flag.FeatureFlags, not the real class.
package net.minecraft.world.flag;

public class FeatureFlags {
}
