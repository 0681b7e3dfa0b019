// Stand-in for net.minecraft.world.level.chunk.LevelChunk, not the real class.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
