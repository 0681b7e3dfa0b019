// Stand-in for net.minecraft.world.level.chunk.LevelChunkSection, not the real class.
package net.minecraft.world.level.chunk;

public class LevelChunkSection {
}
