/*
 * Spawns a ghost and an elemental side by side at night and checks that the ghost picks the
 * elemental as a target, hits it once and draws return fire. Both entities are created, positioned
 * and added to the overworld before ticking. The health values checked below come from the ghost's
 * 24 maximum health, its 5-damage melee hit and the elemental's bolt.
 */
package com.meldevel.mortalexpansion.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.ElementalEntity;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class GhostTest {
    @Test
    void ghostHuntsAnElementalAndTakesItsSpectralBolts() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        // Time 18000 is midnight.
        level.setDayTime(18000);
        BlockPos base = new BlockPos(300, 64, 300);
        // A four-block stone floor under the spawn spot, so neither entity is checked while
        // falling.
        for (int x = 0; x < 4; x++) level.setBlockAndUpdate(base.offset(x, -1, 0), Blocks.STONE.defaultBlockState());
        GhostEntity ghost = ModEntities.GHOST.get().create(level);
        ElementalEntity elemental = ModEntities.ELEMENTAL.get().create(level);
        assertEquals(24F, ghost.getMaxHealth());
        ghost.setPos(base.getBottomCenter());
        // 1.5 blocks east of the ghost.
        elemental.setPos(base.getBottomCenter().add(1.5, 0, 0));
        level.addFreshEntity(ghost);
        level.addFreshEntity(elemental);
        // Movement is not simulated here: the two stand within melee reach.
        for (int i = 0; i < 100 && elemental.getHealth() == elemental.getMaxHealth(); i++) TestGame.tick(1);
        assertSame(elemental, ghost.getTarget());
        // The first hit costs exactly 5 health.
        assertEquals(elemental.getMaxHealth() - 5F, elemental.getHealth());
        TestGame.tick(1);
        // One tick later the elemental has turned on the ghost.
        assertSame(ghost, elemental.getTarget());
        TestGame.tick(45);
        // Within 45 ticks the ghost drops from 24 to 20, one 4-point spectral bolt.
        assertEquals(20F, ghost.getHealth());
    }
}
