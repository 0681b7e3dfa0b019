/*
 * Checks the Pharaohl boss's stats, its target pickup, its alternating intangible phase and its
 * mummy summons. It also checks that a summoned mummy, once allied to the player, leaves a ghost
 * with the same allied owner on death. Phase changes are reached by setting tickCount just below a
 * boundary and ticking once, so the boss must be in the level and holding a target first. The
 * summoned mummies are then found by a box search around the boss.
 */
package com.meldevel.mortalexpansion.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.MummyEntity;
import com.meldevel.mortalexpansion.entity.mob.PharaohlEntity;
import com.meldevel.mortalexpansion.registry.ModEntities;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class PharaohlTest {
    @Test
    void pharaohlAlternatesIntangibilitySummonsMummiesAndMummiesLeaveAlliedGhosts() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        level.setDayTime(18000);
        ServerPlayer player = TestGame.player(server, "Explorer");
        // The player stands 5 blocks east of the boss.
        player.setPos(505.5, 64, 500.5);
        PharaohlEntity boss = ModEntities.PHARAOHL.get().create(level);
        assertEquals(220F, boss.getMaxHealth());
        assertEquals(13.0, boss.getAttributeValue(Attributes.ATTACK_DAMAGE));
        boss.setPos(500.5, 64, 500.5);
        level.addFreshEntity(boss);
        // Ticks at most 150 times until the boss takes a target.
        for (int i = 0; i < 150 && boss.getTarget() == null; i++) TestGame.tick(1);
        assertSame(player, boss.getTarget());
        assertFalse(boss.isCurrentlyIntangible() || boss.canPhaseHorizontally());
        // The boss never takes suffocation damage from blocks.
        assertTrue(boss.isInvulnerableTo(level.damageSources().source(DamageTypes.IN_WALL)));
        // Ticks 160-319 of each 320 are intangible; every 240 ticks with a target, two mummies rise.
        boss.tickCount = 239;
        TestGame.tick(1);
        assertTrue(boss.isCurrentlyIntangible() && boss.canPhaseHorizontally());
        List<MummyEntity> mummies = level.getEntitiesOfClass(MummyEntity.class, boss.getBoundingBox().inflate(3));
        assertEquals(2, mummies.size());
        // The two mummies rise exactly 4 blocks apart on the X axis.
        assertEquals(4.0, Math.abs(mummies.get(0).getX() - mummies.get(1).getX()), 1e-6);
        // 320 wraps to 0 of the 320-tick cycle, so the boss is tangible again.
        boss.tickCount = 319;
        TestGame.tick(1);
        assertFalse(boss.isCurrentlyIntangible());
        // A mummy (40 HP) leaves a ghost that keeps its ally owner.
        MummyEntity mummy = mummies.getFirst();
        assertEquals(40F, mummy.getMaxHealth());
        // Allies the mummy to the player before its death so the ghost can inherit the owner.
        mummy.setAlliedOwner(player.getUUID());
        mummy.hurt(level.damageSources().fellOutOfWorld(), 100F);
        // The ghost spawns inside the mummy's own bounding box.
        List<GhostEntity> ghosts = level.getEntitiesOfClass(GhostEntity.class, mummy.getBoundingBox());
        assertEquals(1, ghosts.size());
        assertEquals(player.getUUID(), ghosts.getFirst().getAlliedOwner());
    }
}
