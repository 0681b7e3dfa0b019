/*
 * Checks the daily weathering of stone in a graveyard-biome chunk. The test sets the graveyard
 * biome on chunk (60,0) and lays a stone layer at y 64 in both that chunk and a plain chunk three
 * chunks east. It then moves the clock to the start of two successive days, ticking once after
 * each move. The graveyard gains exactly four gravestones per day and the plain chunk gains none.
 * The chunk's stored haunt ends exactly where the test put it, so the conversion costs nothing.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.worldgen.ModBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class GraveyardStoneWeatheringTest {
    /**
     * Counts gravestones only in the one-block-high layer at y 64, across all 16x16 columns of the
     * chunk, which is the layer the test filled with stone.
     */
    private static int gravestones(ServerLevel level, ChunkPos chunk) {
        int count = 0;
        for (BlockPos pos : BlockPos.betweenClosed(chunk.getMinBlockX(), 64, chunk.getMinBlockZ(), chunk.getMaxBlockX(), 64, chunk.getMaxBlockZ()))
            if (level.getBlockState(pos).is(ModBlocks.GRAVESTONE.get())) count++;
        return count;
    }

    @Test
    void eachDayWeathersAtMostFourGraveyardStonesForFree() {
        ServerLevel level = TestGame.server().overworld();
        ChunkPos graveyard = new ChunkPos(60, 0), plains = new ChunkPos(63, 0);
        level.setBiome(graveyard, level.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(ModBiomes.GRAVEYARD));
        for (ChunkPos chunk : new ChunkPos[] {graveyard, plains})
            for (BlockPos pos : BlockPos.betweenClosed(chunk.getMinBlockX(), 64, chunk.getMinBlockZ(), chunk.getMaxBlockX(), 64, chunk.getMaxBlockZ()))
                level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        // The graveyard baseline is 35, or 3500 hundredths, so adding 7 gives 3507. Seeing 3507
        // again at the end shows that two days of weathering removed no haunt.
        HauntManager.addHundredths(level, graveyard, 7);
        TestGame.tick(1);
        for (int day = 1; day <= 2; day++) {
            // Multiples of 24000 put the clock at the start of day 1 and then day 2. The expected
            // count is cumulative, 4 and then 8, well under the 256 stones in the layer.
            level.setDayTime(day * 24000L);
            TestGame.tick(1);
            assertEquals(4 * day, gravestones(level, graveyard));
        }
        assertEquals(0, gravestones(level, plains));
        assertEquals(3507, HauntManager.getHundredths(level, graveyard));
    }
}
