// Stand-in for net.minecraft.world.level.ChunkPos, not the real class.
package net.minecraft.world.level;

public class ChunkPos {
}
