// Stand-in for net.minecraft.world.level.biome.Biomes, not the real class.
package net.minecraft.world.level.biome;

public class Biomes {
}
