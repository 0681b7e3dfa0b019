/*
 * Advances the overworld one day at a time to check daily changes to chunk haunt values. Both
 * tests share the static level field, which each test sets before use. A purification ward in
 * chunk (20,20) makes its own chunk and a neighbour lose one point a day. A graveyard chunk set
 * high must in time spread into the next chunk, decay from its starting value without falling
 * below its baseline of 35, and turn a nearby diamond ore into bloodstone ore. A haunted player
 * standing still must in time give exactly one point of personal haunt to the chunk below.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.worldgen.ModBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class HauntSimulationTest {
    private static ServerLevel level;

    private static void nextDay() {
        // Rounds up to the start of the next day. For example, 30,000 becomes (1 + 1) × 24000 =
        // 48,000. The single tick then processes the new day.
        level.setDayTime((level.getDayTime() / 24000L + 1) * 24000L);
        TestGame.tick(1);
    }

    private static int value(int x, int z) {
        return HauntManager.getValue(level, new ChunkPos(x, z));
    }

    @Test
    void wardedChunksFadeWhileHauntedChunksSpreadDecayAndGrowBloodstone() {
        level = TestGame.server().overworld();
        // Block (320,64,320) lies in chunk (20,20). The ward's cover reaches chunk (21,20) but not
        // chunk (22,20).
        level.setBlockAndUpdate(new BlockPos(320, 64, 320), ModBlocks.PURIFICATION_WARD.get().defaultBlockState());
        HauntManager.setValue(level, new ChunkPos(20, 20), 40);
        HauntManager.setValue(level, new ChunkPos(22, 20), 69);
        level.setBiome(new ChunkPos(50, 0), level.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(ModBiomes.GRAVEYARD));
        // Block (805,-40,7) lies in chunk (50,0), the graveyard chunk whose value is set to 69
        // below.
        BlockPos ore = new BlockPos(805, -40, 7);
        level.setBlockAndUpdate(ore, Blocks.DIAMOND_ORE.defaultBlockState());
        HauntManager.setValue(level, new ChunkPos(50, 0), 69);
        level.getChunk(51, 0);
        TestGame.tick(1);
        for (int day = 0; day < 10; day++) nextDay();
        // 40 − 10 = 30 in the warded chunk. The neighbour starts from the plain baseline of 15 and
        // drops to 5.
        assertEquals(30, value(20, 20));
        assertEquals(5, value(21, 20));

        boolean spread = false, decayed = false;
        // Runs up to 6000 days and stops early once all three signs have shown up. The flags keep
        // any sign seen on an earlier day.
        for (int day = 0; day < 6000 && !(spread && decayed && level.getBlockState(ore).is(ModBlocks.BLOODSTONE_ORE.get())); day++) {
            nextDay();
            spread |= value(51, 0) > 15;
            decayed |= value(50, 0) < 69;
        }
        assertTrue(spread && decayed);
        assertTrue(level.getBlockState(ore).is(ModBlocks.BLOODSTONE_ORE.get()));
        // Even after decaying, the graveyard chunk has not fallen below the graveyard baseline of
        // 35.
        assertTrue(value(50, 0) >= 35);
    }

    @Test
    void hauntedPlayersLeakOnePointIntoCalmerChunks() {
        level = TestGame.server().overworld();
        ServerPlayer player = TestGame.player(level.getServer(), "Leaky");
        player.moveTo(-100, 64, -100);
        PlayerHauntManager.setValue(player, 65);
        // The clock is set back to 1000 before every tick, so no day boundary is crossed during
        // the wait.
        level.setDayTime(1000L);
        TestGame.tick(1);
        int chunk = HauntManager.getValue(level, player.blockPosition());
        // Waits up to 400,000 ticks for the player's value to change from 65.
        for (int ticks = 0; ticks < 400_000 && PlayerHauntManager.getValue(player) == 65; ticks++) {
            level.setDayTime(1000L);
            TestGame.tick(1);
        }
        assertEquals(64, PlayerHauntManager.getValue(player));
        // The player lost one point and the chunk under them gained exactly one.
        assertEquals(chunk + 1, HauntManager.getValue(level, player.blockPosition()));
    }
}
