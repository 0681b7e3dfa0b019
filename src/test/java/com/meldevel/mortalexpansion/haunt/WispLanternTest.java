/*
 * Checks the wisp lantern life cycle: a carved pumpkin turned into a lantern at night, the
 * lantern's night-only spawn timer, and the periodic night scan that converts pumpkins on its own.
 * WispLanternConversion.convert checks the time of day and takes a point from the chunk haunt
 * stored by HauntManager. The lantern's block entity keeps a SpawnDelay that only night ticks
 * count down, and it saves and loads that value through NBT. Ghost counts are taken in a 16-block
 * box around the lantern.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.WispLanternBlockEntity;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class WispLanternTest {
    @Test
    void pumpkinAwakensAtNightAndTheLanternSpawnsAGhostWhenItsNightTimerRunsOut() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(4, 64, 4);
        // The pumpkin is set on solid stone, with its facing set so the test can check that the
        // conversion keeps it.
        level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(pos, Blocks.CARVED_PUMPKIN.defaultBlockState().setValue(CarvedPumpkinBlock.FACING, Direction.EAST), 3);
        HauntManager.setValue(level, pos, 20);
        // Chunk haunt is now 20 points plus 7 hundredths, or 2007 hundredths.
        HauntManager.addHundredths(level, pos, 7);
        level.setDayTime(6000);
        // Day time 6000 is daytime, so the conversion is refused; at 18000 it is night and the
        // conversion goes ahead.
        assertFalse(WispLanternConversion.convert(level, pos));
        level.setDayTime(18_000);
        assertTrue(WispLanternConversion.convert(level, pos));
        assertEquals(Direction.EAST, level.getBlockState(pos).getValue(CarvedPumpkinBlock.FACING));
        // The conversion costs one point: 2007 - 100 = 1907 hundredths.
        assertEquals(1907, HauntManager.getHundredths(level, pos));
        // A second convert on the same spot returns false, since the block is already a lantern.
        assertFalse(WispLanternConversion.convert(level, pos));
        assertEquals(4, level.getBlockState(pos).getLightEmission());

        // The level ticks the lantern through its block's ticker; only night ticks count down, and the timer is saved.
        WispLanternBlockEntity lantern = (WispLanternBlockEntity) level.getBlockEntity(pos);
        // A new lantern starts at 24000, so 100 night ticks leave 23900.
        TestGame.tick(100);
        assertEquals(23_900, lantern.spawnDelay());
        level.setDayTime(1000);
        TestGame.tick(10);
        // Ten daytime ticks leave the delay unchanged.
        assertEquals(23_900, lantern.spawnDelay());
        CompoundTag saved = lantern.saveWithoutMetadata(level.registryAccess());
        assertEquals(23_900, saved.getInt("SpawnDelay"));

        // Puts a player 8 blocks east of the lantern, inside the 16-block box used for counting
        // ghosts.
        TestGame.player(server, "Watcher").moveTo(12, 64, 4);
        level.setDayTime(18_000);
        saved.putInt("SpawnDelay", 2);
        // Loading the edited tag sets the timer to 2, so the ghost is due after two night ticks.
        lantern.loadAdditional(saved, level.registryAccess());
        AABB near = new AABB(pos).inflate(16);
        TestGame.tick(1);
        // After one tick the delay is 1, so no ghost yet.
        assertTrue(level.getEntitiesOfClass(GhostEntity.class, near).isEmpty());
        TestGame.tick(1);
        assertEquals(1, level.getEntitiesOfClass(GhostEntity.class, near).size());
        // After spawning, the timer resets to the full 24000.
        assertEquals(24_000, lantern.spawnDelay());
        assertTrue(lantern.trySpawn(level));
        assertTrue(lantern.trySpawn(level));
        assertTrue(lantern.trySpawn(level));
        // Three direct trySpawn calls succeed and the fourth fails, leaving four ghosts in the box
        // in all.
        assertFalse(lantern.trySpawn(level));
        assertEquals(4, level.getEntitiesOfClass(GhostEntity.class, near).size());

        // The night scan visits every loaded chunk once per 1200 ticks; each pumpkin awakens with 2%.
        BlockPos corner = new BlockPos(160, 70, 160);
        // Setting the SUPERNATURAL tier gives this chunk a value of 25, which the last assertion
        // counts down from.
        HauntManager.setTier(level, corner, HauntTier.SUPERNATURAL);
        // Fills a 16 by 2 by 16 block with 512 carved pumpkins, covering one chunk column from
        // (160, 70, 160).
        for (BlockPos p : BlockPos.betweenClosed(corner, corner.offset(15, 1, 15))) level.setBlock(p, Blocks.CARVED_PUMPKIN.defaultBlockState(), 2);
        TestGame.tick(1200);
        long lanterns = BlockPos.betweenClosedStream(corner, corner.offset(15, 1, 15)).filter(p -> level.getBlockState(p).is(ModBlocks.WISP_O_LANTERN.get())).count();
        assertTrue(lanterns > 0);
        // Each conversion costs one point, so the chunk value falls by exactly the number of
        // lanterns found; for example, 10 lanterns leave 15.
        assertEquals(25 - lanterns, HauntManager.getValue(level, corner));
    }
}
