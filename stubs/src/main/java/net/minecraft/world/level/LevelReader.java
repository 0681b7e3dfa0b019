// Stand-in for net.minecraft.world.level.LevelReader, not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
    Holder<Biome> getBiome(BlockPos pos);
    boolean hasChunk(int x, int z);
    ChunkAccess getChunk(int x, int z);
    DimensionType dimensionType();
    default ChunkAccess getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default int getMinBuildHeight() { return dimensionType().minY(); }
    default int getHeight() { return dimensionType().height(); }
    default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
    default int getMinSection() { return getMinBuildHeight() >> 4; }
    default int getHeight(Heightmap.Types type, int x, int z) {
        // Scans each block from the top of the column down on every call, where Minecraft reads
        // the chunk's stored heightmap instead.
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        return getMinBuildHeight();
    }
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
}
