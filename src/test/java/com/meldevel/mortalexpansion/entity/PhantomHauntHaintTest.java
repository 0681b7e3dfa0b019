/*
 * Checks the empowered phantom's speed change when a player looks at it, the ghost it leaves on
 * death, and the haint splitting into three haunts when it dies. Each entity is created, placed
 * and added to the overworld at night. The test turns the player's gaze with lookAt and ticks once
 * for the speed to update. Deaths are forced with a large out-of-world hit, and the spawned
 * entities are then searched for near the body.
 */
package com.meldevel.mortalexpansion.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.EmpoweredPhantomEntity;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.HaintEntity;
import com.meldevel.mortalexpansion.entity.mob.HauntEntity;
import com.meldevel.mortalexpansion.registry.ModEntities;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PhantomHauntHaintTest {
    @Test
    void phantomSlowsWhenWatchedAndLeavesAGhostAndHaintSplitsIntoThreeHaunts() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        level.setDayTime(18000);
        ServerPlayer player = TestGame.player(server, "Watcher");
        player.setPos(400.5, 64, 400.5);
        EmpoweredPhantomEntity phantom = ModEntities.PHANTOM.get().create(level);
        phantom.setPos(410.5, 64, 400.5);
        level.addFreshEntity(phantom);
        // Aims the player's eyes one block above the phantom's feet, so the phantom counts as
        // watched.
        player.lookAt(EntityAnchorArgument.Anchor.EYES, phantom.position().add(0, 1, 0));
        TestGame.tick(1);
        // Watched, its movement speed is 0.28.
        assertEquals(0.28, phantom.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // Looks toward z 420, away from the phantom at z 400.5, so it is no longer watched and
        // speed rises to 0.52.
        player.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3(400.5, 65, 420));
        TestGame.tick(1);
        assertEquals(0.52, phantom.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // 100 out-of-world damage kills the phantom outright.
        phantom.hurt(level.damageSources().fellOutOfWorld(), 100F);
        // A zero-size box at the phantom's position, grown by 3 blocks in each direction.
        AABB around = new AABB(410.5, 64, 400.5, 410.5, 64, 400.5).inflate(3);
        List<GhostEntity> ghosts = level.getEntitiesOfClass(GhostEntity.class, around);
        assertEquals(1, ghosts.size());
        // The ghost spawns exactly where the phantom died.
        assertEquals(phantom.position(), ghosts.getFirst().position());

        HaintEntity haint = ModEntities.HAINT.get().create(level);
        assertEquals(120F, haint.getMaxHealth());
        assertEquals(12.0, haint.getAttributeValue(Attributes.ATTACK_DAMAGE));
        haint.setPos(420.5, 64, 400.5);
        level.addFreshEntity(haint);
        // 200 damage exceeds the haint's 120 health.
        haint.hurt(level.damageSources().fellOutOfWorld(), 200F);
        List<HauntEntity> haunts = level.getEntitiesOfClass(HauntEntity.class, haint.getBoundingBox().inflate(2));
        assertEquals(3, haunts.size());
        for (HauntEntity haunt : haunts) {
            // Each haunt stands exactly one block horizontally from the haint's position.
            assertEquals(1.0, Math.hypot(haunt.getX() - haint.getX(), haunt.getZ() - haint.getZ()), 1e-6);
            // Each haunt has 60 maximum health, half the haint's 120.
            assertEquals(60F, haunt.getMaxHealth());
            assertTrue(haunt.canPhaseHorizontally());
        }
    }
}
