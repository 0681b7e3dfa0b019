// Stand-in for net.minecraft.world.level.chunk.ChunkGenerator, not the real class.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
