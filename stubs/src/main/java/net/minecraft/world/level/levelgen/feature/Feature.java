// Stand-in for net.minecraft.world.level.levelgen.feature.Feature, not the real class.
package net.minecraft.world.level.levelgen.feature;

public class Feature {
}
