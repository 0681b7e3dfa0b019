/*
 * Slowly turns stone into gravestones inside graveyard biomes. sample picks positions in one chunk
 * from a seed that depends on the world, the chunk and the day, and convert applies the block
 * change where all its conditions hold.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.worldgen.ModBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public final class GraveyardStoneWeathering {
    public static final int MAX_CONVERSIONS = 4;
    public static final int MAX_SAMPLES = 64;

    private GraveyardStoneWeathering() {}

    public static boolean convert(ServerLevel level, BlockPos position) {
        // Only loaded positions inside the world border qualify, and only if the block is plain
        // stone in the graveyard biome.
        if (!level.hasChunkAt(position) || !level.getWorldBorder().isWithinBounds(position)
                || !level.getBlockState(position).is(Blocks.STONE)
                || !level.getBiome(position).is(ModBiomes.GRAVEYARD)) {
            return false;
        }
        return level.setBlock(position, ModBlocks.GRAVESTONE.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    public static int sample(ServerLevel level, LevelChunk chunk) {
        // The world seed, chunk position and day number (dayTime floor-divided by 24000) make up
        // the seed. The same chunk therefore samples the same positions throughout one day.
        RandomSource random = RandomSource.create(level.getSeed()
                ^ chunk.getPos().toLong()
                ^ Math.floorDiv(level.getDayTime(), 24000L) * 0x9E3779B97F4A7C15L);
        int converted = 0;
        for (int i = 0; i < MAX_SAMPLES && converted < MAX_CONVERSIONS; i++) {
            int x = random.nextInt(16);
            int z = random.nextInt(16);
            // Even samples use the chunk's surface heightmap and odd samples pick any height in
            // the build range. The loop stops after 64 samples or 4 conversions, whichever comes
            // first.
            int y = i % 2 == 0
                    ? chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z)
                    : level.getMinBuildHeight() + random.nextInt(level.getHeight());
            BlockPos position = new BlockPos(chunk.getPos().getMinBlockX() + x, y, chunk.getPos().getMinBlockZ() + z);
            if (convert(level, position)) {
                converted++;
            }
        }
        return converted;
    }
}
