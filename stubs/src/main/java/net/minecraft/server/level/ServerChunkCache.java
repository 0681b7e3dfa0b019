// Stand-in for net.minecraft.server.level.ServerChunkCache, not the real class.
package net.minecraft.server.level;

import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    /**
     * A fresh default generator; the real cache returns the level's own configured generator.
     */
    private final ChunkGenerator generator = new ChunkGenerator();
    private NaturalSpawner.SpawnState lastSpawnState;
    public ServerChunkCache(ServerLevel level) { this.level = level; }
    public LevelChunk getChunkNow(int x, int z) { return level.hasChunk(x, z) ? level.getChunk(x, z) : null; }
    public NaturalSpawner.SpawnState getLastSpawnState() { return lastSpawnState; }
    public void setLastSpawnState(NaturalSpawner.SpawnState state) { lastSpawnState = state; }
    public ChunkGenerator getGenerator() { return generator; }
}
