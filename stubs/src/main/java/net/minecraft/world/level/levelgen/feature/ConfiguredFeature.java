// Stand-in for net.minecraft.world.level.levelgen.feature.ConfiguredFeature, not the real class.
package net.minecraft.world.level.levelgen.feature;

public class ConfiguredFeature {
}
