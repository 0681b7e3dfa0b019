/*
 * Checks that a closed ring of holy salt gives the SANCTIFIED effect to a mob standing inside it,
 * not to one outside, keeps renewing it while the ring stays whole, and lets it run out once a
 * block of the ring is removed. Both cows have AI turned off so they stay at the positions the
 * checks rely on.
 */
package com.meldevel.mortalexpansion.combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SanctifiedTest {
    @Test
    void mobInsideAClosedSaltRingIsSanctifiedUntilTheRingOpens() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        BlockPos origin = new BlockPos(100, 64, 100);
        // A 5x5 ring of holy salt around a 3x3 interior, on a stone floor.
        for (int x = 0; x <= 4; x++) for (int z = 0; z <= 4; z++) {
            BlockPos pos = origin.offset(x, 0, z);
            level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
            if (x == 0 || z == 0 || x == 4 || z == 4) level.setBlockAndUpdate(pos, ModBlocks.HOLY_SALT.get().defaultBlockState());
        }
        Cow inside = EntityType.COW.create(level), outside = EntityType.COW.create(level);
        inside.setNoAi(true);
        outside.setNoAi(true);
        inside.setPos(origin.offset(2, 0, 2).getBottomCenter());
        // The outside cow stands at x offset 7, three blocks past the ring's east side at offset
        // 4.
        outside.setPos(origin.offset(7, 0, 2).getBottomCenter());
        level.addFreshEntity(inside);
        level.addFreshEntity(outside);
        TestGame.tick(10);
        assertTrue(inside.hasEffect(ModEffects.SANCTIFIED));
        assertFalse(outside.hasEffect(ModEffects.SANCTIFIED));
        // Refreshed every 10 ticks while the ring holds; gone once a gap opens.
        TestGame.tick(30);
        // Forty ticks in, the effect is still present, so it has been renewed while the ring was
        // closed.
        assertTrue(inside.hasEffect(ModEffects.SANCTIFIED));
        // Removing the salt at offset (0, 0, 2) opens a gap in the west side of the ring.
        level.removeBlock(origin.offset(0, 0, 2), false);
        TestGame.tick(25);
        // Twenty-five ticks after the gap opens the effect has run out, so once renewal stops it
        // lasts fewer than 25 ticks.
        assertFalse(inside.hasEffect(ModEffects.SANCTIFIED));
    }
}
