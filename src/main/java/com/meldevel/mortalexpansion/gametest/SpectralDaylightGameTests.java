/*
 * Game test that sets the day time to 6000 and places a spirit and an elemental on stone under an
 * open sky. It marks their chunks with the VOID haunt tier and checks that the HauntDaylightRules
 * predicates treat both as sun-protected and unrestricted. A zombie is created only to confirm
 * that the same rules still apply to it. After 200 ticks the test asserts that both mobs are
 * alive, not burning and at full health.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.haunt.HauntDaylightRules;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModEntities;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class SpectralDaylightGameTests {
    @GameTest(template = "deferred_items_test", timeoutTicks = 240)
    public static void spirits_and_elementals_are_daylight_immune_even_at_void(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        level.setDayTime(6000L);
        var mobs = new ArrayList<Mob>();
        // The list holds two entry types, so i is 0 then 1, which places the mobs at relative x 3
        // and 6.
        for (int i = 0; i < java.util.List.of(ModEntities.SPIRIT.get(), ModEntities.ELEMENTAL.get()).size(); i++) {
            BlockPos pos = h.absolutePos(new BlockPos(3 + i * 3, 3, 5));
            level.setBlock(pos.below(), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            // Clears the column from the mob's height up to the build limit, so the canSeeSky
            // assertion holds and sunlight reaches the mob.
            for (int y = pos.getY(); y < level.getMaxBuildHeight(); y++) {
                level.setBlock(new BlockPos(pos.getX(), y, pos.getZ()),
                        net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            Mob mob = (Mob) java.util.List.of(ModEntities.SPIRIT.get(), ModEntities.ELEMENTAL.get()).get(i).create(level);
            mob.setPos(pos.getBottomCenter());
            // With AI off, the mobs stay in their exposed columns for the whole wait.
            mob.setNoAi(true);
            // Persistence keeps the mobs from despawning before the delayed checks.
            mob.setPersistenceRequired();
            level.addFreshEntity(mob);
            mobs.add(mob);
            // The VOID tier is set on each mob's chunk, so the assertions show that protection
            // does not depend on a sustaining tier.
            level.getChunkAt(pos).setData(ModAttachments.HAUNT_TIER, HauntTier.VOID.id());

            h.assertTrue(level.canSeeSky(pos), "Exposed daylight test location");
            h.assertTrue(HauntDaylightRules.sunlightProtected(mob), "Intrinsic sun protection even at Void");
            h.assertFalse(HauntDaylightRules.applies(mob), "No daylight shelter goal or movement restrictions");
            h.assertTrue(HauntDaylightRules.sustains(level, pos, mob), "Daylight does not require a sustaining Haunt tier");
            // A 32-block horizontal step is passed through, and limitMovement must return an equal
            // vector, meaning the move is not shortened.
            var expensiveMovement = new Vec3(32D, 0D, 0D);
            h.assertTrue(HauntDaylightRules.limitMovement(mob, expensiveMovement).equals(expensiveMovement),
                    "Daylight cannot block crossing chunk boundaries");
        }

        // The zombie is never added to the level; it exists only to evaluate the rule predicates
        // at the first mob's position.
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.setPos(mobs.getFirst().position());
        // The daylight rules still apply to ordinary Undead.
        h.assertTrue(HauntDaylightRules.applies(zombie) && !HauntDaylightRules.sunlightProtected(zombie),
                "Zombie daylight rules still require chunk protection");

        // The 200-tick wait fits inside the 240-tick timeout and gives daylight time to ignite or
        // damage the mobs if it were going to.
        h.runAfterDelay(200L, () -> {
            for (Mob mob : mobs) {
                // Comparing health to max health catches damage that did not kill or ignite the
                // mob.
                h.assertTrue(mob.isAlive()
                                && !mob.isOnFire()
                                && mob.getHealth() == mob.getMaxHealth(),
                        "Daylight causes no ignition or damage");
                mob.discard();
            }
            h.succeed();
        });
    }
}
