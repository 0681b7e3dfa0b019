// Stand-in for net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration, not the real class.
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration {
}
