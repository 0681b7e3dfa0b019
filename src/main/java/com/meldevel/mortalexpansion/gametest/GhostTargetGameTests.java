/*
 * Game tests that spawn a ghost and a victim mob in a cleared, stone-floored arena whose chunks
 * are marked with the Dead Rising haunt tier. Each test then waits until the ghost has targeted
 * and hurt the victim and the victim has targeted and hurt it back. The two test methods run this
 * with a spirit and with an elemental as the victim, and each has 180 ticks to pass.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class GhostTargetGameTests {
    private static void fight(GameTestHelper h, EntityType<? extends Mob> victimType) {
        ServerLevel level = h.getLevel();
        // The arena covers relative x 1 to 11 and z 2 to 8: a stone floor at y 2 with five layers
        // of air above it, from y 3 to 7.
        for (int x = 1; x <= 11; x++) {
            for (int z = 2; z <= 8; z++) {
                BlockPos floor = h.absolutePos(new BlockPos(x, 2, z));
                level.setBlock(floor, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                // Mark each floor chunk with the Dead Rising haunt tier.
                level.getChunkAt(floor).setData(
                        ModAttachments.HAUNT_TIER, HauntTier.DEAD_RISING.id());
                for (int y = 3; y <= 7; y++) {
                    h.setBlock(new BlockPos(x, y, z), Blocks.AIR);
                }
            }
        }

        GhostEntity ghost = ModEntities.GHOST.get().create(level);
        Mob victim = victimType.create(level);
        // The two mobs start four blocks apart along x on the z = 5 line; the bottom centre puts
        // each on top of the floor block.
        ghost.setPos(h.absolutePos(new BlockPos(3, 3, 5)).getBottomCenter());
        victim.setPos(h.absolutePos(new BlockPos(7, 3, 5)).getBottomCenter());
        // Persistence keeps either mob from despawning during the wait.
        ghost.setPersistenceRequired();
        victim.setPersistenceRequired();
        level.addFreshEntity(ghost);
        level.addFreshEntity(victim);
        // succeedWhen reruns this check each tick until every assertion passes at once, and the
        // mobs are discarded only on that passing run.
        h.succeedWhen(() -> {
            h.assertTrue(ghost.getTarget() == victim,
                    "Ghost autonomously selects the peaceful spectral creature");
            h.assertTrue(victim.getHealth() < victim.getMaxHealth(),
                    "Ghost melee damages its intangible target");
            h.assertTrue(victim.getTarget() == ghost,
                    "Damaged creature retaliates against the Ghost");
            h.assertTrue(ghost.getHealth() < ghost.getMaxHealth(),
                    "Retaliatory ranged bolt damages the Ghost");
            ghost.discard();
            victim.discard();
        });
    }

    /**
     * The timeout limits the fight to 180 ticks; if the four conditions are not all met by then,
     * the test fails.
     */
    @GameTest(template = "deferred_items_test", timeoutTicks = 180)
    public static void ghost_targets_spirit_and_receives_retaliation(GameTestHelper h) {
        fight(h, ModEntities.SPIRIT.get());
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 180)
    public static void ghost_targets_elemental_and_receives_retaliation(GameTestHelper h) {
        fight(h, ModEntities.ELEMENTAL.get());
    }
}
