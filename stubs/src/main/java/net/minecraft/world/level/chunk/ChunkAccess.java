// Stand-in for net.minecraft.world.level.chunk.ChunkAccess, not the real class.
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}
