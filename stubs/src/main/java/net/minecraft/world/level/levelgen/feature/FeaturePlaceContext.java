// Stand-in for net.minecraft.world.level.levelgen.feature.FeaturePlaceContext, not the real class.
package net.minecraft.world.level.levelgen.feature;

public class FeaturePlaceContext {
}
