/*
 * Checks how graves turn natural. A grave marked as coming from worldgen gets the NATURAL block
 * state after one tick, and a natural grave refuses naming. A grave placed by a player is haunted,
 * then the clock runs forward thirty whole days with a tick after each jump so the daily check
 * runs. That grave must still be neither flagged nor marked natural.
 */
package com.meldevel.mortalexpansion.grave;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class GraveNaturalizationTest {
    @Test
    void worldgenGravesTurnNaturalButFlowerlessOnesStayPlacedOverDays() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Keeper");
        BlockPos placed = new BlockPos(4, 70, 4), generated = new BlockPos(8, 70, 4);
        level.setBlockAndUpdate(placed, ModBlocks.GRAVE.get().defaultBlockState());
        level.setBlockAndUpdate(generated, ModBlocks.GRAVE.get().defaultBlockState());
        ((GraveBlockEntity) level.getBlockEntity(generated)).markNaturallyGeneratedFromWorldgen();
        // The haunt tier is set on the placed grave's position only.
        HauntManager.setTier(level, placed, HauntTier.DEAD_RISING);
        TestGame.tick(1);
        assertTrue(level.getBlockState(generated).getValue(GraveBlock.NATURAL));
        // A natural grave can't be claimed for naming.
        GraveBlockEntity natural = (GraveBlockEntity) level.getBlockEntity(generated);
        natural.beginNaming(player);
        // beginNaming is called first, so the false here comes from the grave being natural, not
        // from naming never having started.
        assertFalse(natural.canPlayerName(player));
        // The stand-in has no flower blocks (#minecraft:flowers is vanilla data), so the daily roll never passes here.
        for (int day = 0; day < 30; day++) {
            // Each pass moves the clock one full day of 24,000 ticks, and the tick that follows
            // gives the daily roll its chance.
            level.setDayTime(level.getDayTime() + 24_000L);
            TestGame.tick(1);
        }
        // Both the block entity flag and the block state are checked, because either one could
        // change on its own.
        assertFalse(((GraveBlockEntity) level.getBlockEntity(placed)).isNaturallyGenerated());
        assertFalse(level.getBlockState(placed).getValue(GraveBlock.NATURAL));
    }
}
