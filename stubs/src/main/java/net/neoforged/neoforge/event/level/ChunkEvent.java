// Stand-in for net.neoforged.neoforge.event.level.ChunkEvent, not the real class.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final ChunkAccess chunk;
    private final LevelAccessor level;

    protected ChunkEvent(ChunkAccess chunk, LevelAccessor level) { this.chunk = chunk; this.level = level; }
    public ChunkAccess getChunk() { return chunk; }
    public LevelAccessor getLevel() { return level; }

    public static class Load extends ChunkEvent {
        private final boolean newChunk;
        public Load(LevelChunk chunk, boolean newChunk) { super(chunk, chunk.getLevel()); this.newChunk = newChunk; }
        public boolean isNewChunk() { return newChunk; }
    }

    public static class Unload extends ChunkEvent {
        public Unload(LevelChunk chunk) { super(chunk, chunk.getLevel()); }
    }
}
