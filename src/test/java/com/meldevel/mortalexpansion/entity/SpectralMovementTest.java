/*
 * Checks how a ghost moves and sees through terrain. Its line of sight passes a wall of four
 * blocks but not five, and it moves sideways through stone that stops a mummy. Holy salt and water
 * block it, and it rises toward a target above through blocks, though not through a gravestone.
 * The ghost is moved with move(MoverType.SELF), and UpwardSpectralPhasing is called directly to
 * check the upward collision result. The test ends by checking that an allied ghost refuses a
 * player as a target.
 */
package com.meldevel.mortalexpansion.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.MummyEntity;
import com.meldevel.mortalexpansion.entity.mob.UpwardSpectralPhasing;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SpectralMovementTest {
    @Test
    void ghostTracksThroughWallsPhasesSidewaysAndRisesButNotThroughSaltOrSpectralSolids() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        level.setDayTime(18000);
        BlockPos base = new BlockPos(200, 64, 200);
        // A twelve-block stone floor along X from the ghost toward the player.
        for (int x = 0; x < 12; x++) level.setBlockAndUpdate(base.offset(x, -1, 0), Blocks.STONE.defaultBlockState());
        // A wall of four stone columns between the ghost and the player: tracked through; a fifth seals it.
        for (int x = 2; x <= 5; x++) for (int y = 0; y < 3; y++) level.setBlockAndUpdate(base.offset(x, y, 0), Blocks.STONE.defaultBlockState());
        GhostEntity ghost = ModEntities.GHOST.get().create(level);
        ghost.setPos(base.getBottomCenter());
        level.addFreshEntity(ghost);
        ServerPlayer player = TestGame.player(server, "Haunted");
        player.setGameMode(GameType.SURVIVAL);
        player.setPos(base.offset(8, 0, 0).getBottomCenter());
        assertTrue(ghost.hasLineOfSight(player));
        // Ticks at most 100 times until the ghost takes the player as a target.
        for (int i = 0; i < 100 && ghost.getTarget() == null; i++) TestGame.tick(1);
        assertSame(player, ghost.getTarget());
        // Adds a stone block at X offset 6, a fifth block across the sight line.
        level.setBlockAndUpdate(base.offset(6, 1, 0), Blocks.STONE.defaultBlockState());
        assertFalse(ghost.hasLineOfSight(player));
        // Sideways through stone; a mummy (tangible) is stopped by it; holy salt stops the ghost.
        ghost.move(MoverType.SELF, new Vec3(2, 0, 0));
        // From x + 0.5, a full 2-block move ends at x + 2.5, inside the stone column at offset 2.
        assertEquals(base.getX() + 2.5, ghost.getX(), 1e-6);
        MummyEntity mummy = ModEntities.MUMMY.get().create(level);
        mummy.setPos(base.offset(1, 0, 0).getBottomCenter());
        mummy.move(MoverType.SELF, new Vec3(1, 0, 0));
        // The mummy starting at x + 1.5 is stopped short of x + 1.75 by the stone at offset 2.
        assertTrue(mummy.getX() < base.getX() + 1.75);
        level.setBlockAndUpdate(base.offset(4, 0, 0), ModBlocks.HOLY_SALT.get().defaultBlockState());
        ghost.move(MoverType.SELF, new Vec3(1.5, 0, 0));
        // Salt at offset 4 lies in the path of a 1.5-block move from x + 2.5, and the ghost does
        // not move at all.
        assertEquals(base.getX() + 2.5, ghost.getX(), 1e-6);
        // Nor does it wade into water (the vanilla water tag seeded as the vanilla datapack would).
        TestGame.addToTag(BuiltInRegistries.FLUID, FluidTags.WATER, Fluids.WATER);
        level.setBlockAndUpdate(base.offset(2, 0, 1), Blocks.WATER.defaultBlockState());
        ghost.move(MoverType.SELF, new Vec3(0, 0, 1));
        // The water block is one step south; a 1-block move south leaves the ghost at z + 0.5.
        assertEquals(base.getZ() + 0.5, ghost.getZ(), 1e-6);
        // Pursuit of a target above a ceiling steers straight up, rising through it (the collision
        // mixin calls UpwardSpectralPhasing) but not through a gravestone (intangible_solid).
        player.setPos(ghost.position().add(0, 4, 0));
        TestGame.tick(1);
        // The ghost steers straight up at 0.25 per tick with no forward input.
        assertEquals(0.25, ghost.getDeltaMovement().y, 1e-6);
        assertEquals(0F, ghost.zza);
        Vec3 up = new Vec3(0, 2, 0);
        // Upward phasing applies to the ghost and not to the tangible mummy.
        assertTrue(UpwardSpectralPhasing.active(ghost, up) && !UpwardSpectralPhasing.active(mummy, up));
        // The full 2-block rise is allowed even where the stone column is above the ghost.
        assertEquals(2, UpwardSpectralPhasing.collide(ghost, up).y, 1e-6);
        level.setBlockAndUpdate(ghost.blockPosition().above(3), ModBlocks.GRAVESTONE.get().defaultBlockState());
        // A gravestone three blocks up cuts the rise to less than 1.1.
        assertTrue(UpwardSpectralPhasing.collide(ghost, up).y < 1.1);
        // An allied ghost refuses players as targets.
        ghost.setAlliedOwner(UUID.randomUUID());
        ghost.setTarget(player);
        assertNull(ghost.getTarget());
    }
}
