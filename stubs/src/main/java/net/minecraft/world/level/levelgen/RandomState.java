// Stand-in for net.minecraft.world.level.levelgen.RandomState, not the real class.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public record RandomState(Climate.Sampler sampler) {
}
