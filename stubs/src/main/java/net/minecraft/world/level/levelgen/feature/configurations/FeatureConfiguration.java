// Stand-in for net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration, not the real class.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
