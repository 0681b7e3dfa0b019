// Stand-in for net.minecraft.world.level.chunk.LevelChunk, not the real class.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos pos) { super(level, pos); }
    public CompoundTag writeAttachmentsToNBT(HolderLookup.Provider registries) { return serializeAttachments(registries); }
    public Level getLevel() { return level; }
    /**
     * Scans the level into a new map per call; Minecraft returns the chunk's stored map.
     */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new HashMap<>();
        for (BlockPos p : level.blockEntityPositions()) if (p.getX() >> 4 == chunkPos.x && p.getZ() >> 4 == chunkPos.z) out.put(p, level.getBlockEntity(p));
        return out;
    }
}
