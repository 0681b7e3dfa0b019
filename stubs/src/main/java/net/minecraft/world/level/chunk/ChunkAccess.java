// Stand-in for net.minecraft.world.level.chunk.ChunkAccess, not the real class.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class ChunkAccess extends AttachmentHolder {
    protected final Level level;
    protected final ChunkPos chunkPos;
    private final Map<Structure, StructureStart> starts = new HashMap<>();
    private final Set<BlockPos> postProcessing = new HashSet<>();
    protected ChunkAccess(Level level, ChunkPos pos) { this.level = level; this.chunkPos = pos; }
    public ChunkPos getPos() { return chunkPos; }
    public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    public int getHeight() { return level.getHeight(); }
    public int getHeight(Heightmap.Types type, int x, int z) { return level.getHeight(type, chunkPos.getMinBlockX() + (x & 15), chunkPos.getMinBlockZ() + (z & 15)) - 1; }
    /**
     * Reads through the level at any position; Minecraft reads the chunk's own sections.
     */
    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) { return level.getBiome(new BlockPos(qx << 2, qy << 2, qz << 2)); }
    /**
     * Builds fresh sections on each call; Minecraft returns the chunk's stored array.
     */
    public LevelChunkSection[] getSections() {
        LevelChunkSection[] s = new LevelChunkSection[getHeight() >> 4];
        for (int i = 0; i < s.length; i++) s[i] = new LevelChunkSection(level, chunkPos.getMinBlockX(), getMinBuildHeight() + i * 16, chunkPos.getMinBlockZ());
        return s;
    }
    public Map<Structure, StructureStart> getAllStarts() { return java.util.Collections.unmodifiableMap(starts); }
    public void setStartForStructure(Structure structure, StructureStart start) { starts.put(structure, start); }
    public void setAllStarts(Map<Structure, StructureStart> all) { starts.clear(); starts.putAll(all); }
    public void markPosForPostprocessing(BlockPos pos) { postProcessing.add(pos.immutable()); }
}
