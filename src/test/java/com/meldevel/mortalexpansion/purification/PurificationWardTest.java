/*
 * Checks the purification ward at a far position whose chunks are not loaded yet. After one tick
 * it must have loaded and protected the 3x3 chunk square around it, and not a chunk two away.
 * After a day it must have lowered each seeded haunt value by one point, and once removed it must
 * stop protecting. The chunk checks come before the haunt values are set, so loading is shown to
 * come from the ward alone.
 */
package com.meldevel.mortalexpansion.purification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PurificationWardTracker;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PurificationWardTest {
    @Test
    void wardLoadsProtectsAndSlowlyPurifiesTheNineChunksAround() {
        ServerLevel level = TestGame.server().overworld();
        BlockPos ward = new BlockPos(1000, 64, 1000);
        ChunkPos center = new ChunkPos(ward);
        level.setBlock(ward, ModBlocks.PURIFICATION_WARD.get().defaultBlockState(), Block.UPDATE_ALL);
        // A diagonal neighbour is not loaded yet, so the later hasChunk checks prove the ward
        // loaded it.
        assertFalse(level.hasChunk(center.x + 1, center.z + 1));
        TestGame.tick(1);
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            assertTrue(level.hasChunk(center.x + x, center.z + z));
            assertTrue(PurificationWardTracker.isChunkProtected(level, new ChunkPos(center.x + x, center.z + z)));
            HauntManager.setValue(level, new ChunkPos(center.x + x, center.z + z), 45);
        }
        // A chunk two steps east lies outside the ward's square and is not protected.
        assertFalse(PurificationWardTracker.isChunkProtected(level, new ChunkPos(center.x + 2, center.z)));
        // A new day: every warded chunk loses one point, and nothing spreads or decays in them.
        level.setDayTime(level.getDayTime() + 24_000);
        TestGame.tick(1);
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++)
            assertEquals(44, HauntManager.getValue(level, new ChunkPos(center.x + x, center.z + z)));
        level.setBlock(ward, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Setting air removes the ward, and its centre chunk is no longer protected.
        assertFalse(PurificationWardTracker.isChunkProtected(level, center));
    }
}
