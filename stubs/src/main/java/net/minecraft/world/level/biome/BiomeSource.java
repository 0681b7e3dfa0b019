// Stand-in for net.minecraft.world.level.biome.BiomeSource, not the real class.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public interface BiomeSource {
    Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
}
