/*
 * Checks vertical movement for intangible mobs by calling Mob.move directly with upward or
 * downward vectors inside a stone room built in the test structure. The room helper places a floor
 * at relative y1 and a ceiling slab at y4. The spawn helper creates a mob at (7,2,7) standing on
 * that floor and sets the Haunt tier there to ELDRITCH. The ceiling helper moves the slab to just
 * above a given mob's head. Tests compare the mob's Y before and after each move, using a 1e-3
 * tolerance where an exact distance is expected.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.HolySaltBarrierTracker;
import com.meldevel.mortalexpansion.entity.mob.PharaohlEntity;
import com.meldevel.mortalexpansion.entity.mob.SpectralMeleeAttackGoal;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Exercises vertical collision, salt barriers and pursuit steering in a Minecraft level.
 */
@PrefixGameTestTemplate(false)
@GameTestHolder("mortal_expansion")
public final class UpwardPhasingGameTests {
    /**
     * Builds a 15x15 floor at y1 and clears y2 to y11, then places a ceiling at y4. This leaves
     * two blocks of headroom above a mob standing at y2.
     */
    private static void room(GameTestHelper helper) {
        for (int x = 0; x < 15; x++) {
            for (int z = 0; z < 15; z++) {
                helper.setBlock(new BlockPos(x, 1, z), Blocks.STONE);
                for (int y = 2; y < 12; y++) {
                    helper.setBlock(new BlockPos(x, y, z), Blocks.AIR);
                }
                helper.setBlock(new BlockPos(x, 4, z), Blocks.STONE);
            }
        }
    }

    /**
     * Clears y2 to y11 again and puts the ceiling at ceil(2 + mob height), the first block layer
     * at or above the mob's head. For example, a height of 1.95 gives ceil(3.95) = 4. The floor at
     * y1 is left in place.
     */
    private static void ceiling(GameTestHelper helper, Mob mob) {
        int blockY = (int) Math.ceil(2 + mob.getBbHeight());
        for (int x = 0; x < 15; x++) {
            for (int z = 0; z < 15; z++) {
                for (int y = 2; y < 12; y++) {
                    helper.setBlock(new BlockPos(x, y, z), Blocks.AIR);
                }
                helper.setBlock(new BlockPos(x, blockY, z), Blocks.STONE);
            }
        }
    }

    /**
     * Creates the mob from its type and positions it at the centre of relative block (7,2,7), on
     * top of the floor. It is then returned to the caller.
     */
    private static <T extends Mob> T at(GameTestHelper helper, EntityType<T> type) {
        T mob = type.create(helper.getLevel());
        BlockPos start = helper.absolutePos(new BlockPos(7, 2, 7));
        mob.setPos(start.getX() + 0.5D, start.getY(), start.getZ() + 0.5D);
        // Sets the Haunt tier at the mob's starting block to ELDRITCH before the mob is returned.
        HauntManager.setTier(helper.getLevel(), start, HauntTier.ELDRITCH);
        return mob;
    }

    @GameTest(template = "deferred_items_test")
    public static void ghost_spirit_and_tagged_ghast_pass_upward_but_keep_floors(GameTestHelper helper) {
        room(helper);
        // Each mob type gets its own ceiling height from ceiling(), because the three types differ
        // in height.
        for (EntityType<? extends Mob> type : List.of(ModEntities.GHOST.get(), ModEntities.SPIRIT.get(), EntityType.GHAST)) {
            Mob mob = at(helper, type);
            ceiling(helper, mob);
            double start = mob.getY();
            mob.move(MoverType.SELF, new Vec3(0.0D, 2.0D, 0.0D));
            helper.assertTrue(Math.abs((mob.getY() - start) - 2.0D) < 1.0E-3D,
                    "All intangible mob kinds pass upward through ordinary ceilings");

            // Returns the mob to its starting height. The downward move of 5 should then stop on
            // the floor at y1 and leave Y unchanged.
            mob.setPos(mob.getX(), start, mob.getZ());
            mob.move(MoverType.SELF, new Vec3(0.0D, -5.0D, 0.0D));
            helper.assertTrue(Math.abs(mob.getY() - start) < 1.0E-3D,
                    "Intangible mobs still stand on ordinary floors");
            mob.discard();
        }
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void spectral_solids_and_salt_stop_upward_sweeps(GameTestHelper helper) {
        room(helper);
        GhostEntity blocked = at(helper, ModEntities.GHOST.get());
        double startY = blocked.getY();
        // Places a gravestone at y6, above the ordinary stone at y4. The 8-block move must stop
        // before y5, which is checked as start + 3.
        helper.setBlock(new BlockPos(7, 6, 7), ModBlocks.GRAVESTONE.get());
        blocked.move(MoverType.SELF, new Vec3(0.0D, 8.0D, 0.0D));
        helper.assertTrue(blocked.getY() < startY + 3.0D,
                "Fast upward motion cannot tunnel through spectral-solid blocks");

        helper.setBlock(new BlockPos(7, 6, 7), Blocks.AIR);
        blocked.setPos(blocked.getX(), startY, blocked.getZ());
        // Marks holy salt at the floor block directly under the ghost. The exact equality below
        // expects zero upward travel.
        BlockPos salt = helper.absolutePos(new BlockPos(7, 1, 7));
        HolySaltBarrierTracker.markPresent(helper.getLevel(), salt);
        try {
            blocked.move(MoverType.SELF, new Vec3(0.0D, 2.0D, 0.0D));
            helper.assertTrue(blocked.getY() == startY,
                    "Salt columns block upward motion at every height");
        } finally {
            // Clears the salt mark even if the assertion throws, so the barrier does not remain
            // for later tests.
            HolySaltBarrierTracker.invalidate(helper.getLevel(), salt);
            blocked.discard();
        }
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void tangible_mobs_and_tangible_pharaohl_keep_ceiling_collision(GameTestHelper helper) {
        room(helper);
        Zombie zombie = at(helper, EntityType.ZOMBIE);
        double start = zombie.getY();
        // A zombie uses the room's fixed y4 ceiling, so a 2-block upward move should end less than
        // one block above its start.
        zombie.move(MoverType.SELF, new Vec3(0.0D, 2.0D, 0.0D));
        helper.assertTrue(zombie.getY() < start + 1.0D, "Ordinary mobs retain ceiling collision");
        zombie.discard();

        PharaohlEntity boss = at(helper, ModEntities.PHARAOHL.get());
        ceiling(helper, boss);
        start = boss.getY();
        // tickCount is set to 0 here and to 160 below. With only that value changed, the same move
        // is expected to collide in the first case and pass through in the second.
        boss.tickCount = 0;
        boss.move(MoverType.SELF, new Vec3(0.0D, 2.0D, 0.0D));
        helper.assertTrue(boss.getY() < start + 1.0D, "Tangible boss phase retains ceiling collision");

        boss.setPos(boss.getX(), start, boss.getZ());
        boss.tickCount = 160;
        boss.move(MoverType.SELF, new Vec3(0.0D, 2.0D, 0.0D));
        helper.assertTrue(Math.abs((boss.getY() - start) - 2.0D) < 1.0E-3D,
                "Intangible boss phase can rise through blocks");
        boss.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void spectral_pursuit_steers_toward_higher_targets(GameTestHelper helper) {
        room(helper);
        GhostEntity ghost = at(helper, ModEntities.GHOST.get());
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // The player is placed 4 blocks above the ghost, on the far side of the y4 ceiling.
        player.setPos(ghost.position().add(0.0D, 4.0D, 0.0D));
        ghost.setTarget(player);

        SpectralMeleeAttackGoal goal = new SpectralMeleeAttackGoal(ghost, 1.0D);
        helper.assertTrue(goal.canUse(), "A target above an ordinary ceiling remains eligible");
        // One goal tick followed by one move-control tick should be enough to produce upward
        // velocity.
        goal.tick();
        ghost.getMoveControl().tick();
        helper.assertTrue(ghost.getDeltaMovement().y > 0.0D,
                "Pursuit actively steers upward");
        // A zero forward input shows that the goal does not walk the ghost horizontally when the
        // target is straight above it.
        helper.assertTrue(ghost.zza == 0.0F,
                "A directly higher target does not make the mob walk away sideways");
        double start = ghost.getY();
        // Applies the steered velocity through move(). Rising more than 0.1 shows that the
        // velocity is not cancelled by the ceiling.
        ghost.move(MoverType.SELF, ghost.getDeltaMovement());
        helper.assertTrue(ghost.getY() > start + 0.1D,
                "Steering rises through the ceiling instead of stopping on it");
        player.discard();
        ghost.discard();
        helper.succeed();
    }
}
