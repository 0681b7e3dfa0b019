/*
 * Game tests for the holy salt barrier tracker, which answers by x/z column whether any salt
 * exists there. Block changes, packet-style transitions, predictions and chunk load/unload events
 * feed the tracker through its static hooks. Every test then checks the column query and, where
 * relevant, ghost phasing against it. Removal must clear a column exactly once, repeats must not
 * double count, and lookups must not load chunks. The last test checks that a loaded salt ring
 * sanctifies an enclosed mob and stops once the ring is opened.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.block.HolySaltWireBlock;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.HolySaltBarrierTracker;
import com.meldevel.mortalexpansion.entity.mob.SpectralPhasingRules;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEffects;
import com.meldevel.mortalexpansion.registry.ModEntities;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class HolySaltCleanupGameTests {
    /**
     * Salt needs the stone beneath it, and removing that stone is how support loss is tested.
     */
    private static void salt(GameTestHelper h, BlockPos pos) {
        // Full update flags make the stone placement reach neighbours and clients before the salt
        // above it is set.
        h.getLevel().setBlock(pos.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        h.getLevel().setBlock(pos, ModBlocks.HOLY_SALT.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Only x and z are passed, so a hit means salt somewhere in the column, whatever its height.
     */
    private static boolean blocked(GameTestHelper h, BlockPos pos) {
        return HolySaltBarrierTracker.hasSaltColumn(h.getLevel(), pos.getX(), pos.getZ());
    }

    @GameTest(template = "deferred_items_test")
    public static void stacked_salt_and_support_removal_clear_collision(GameTestHelper h) {
        BlockPos lower = h.absolutePos(new BlockPos(5, 3, 5));
        // Four blocks up, the upper salt's support stone sits at lower+3 and never touches the
        // lower salt.
        BlockPos upper = lower.above(4);
        salt(h, lower);
        salt(h, upper);
        GhostEntity ghost = ModEntities.GHOST.get().create(h.getLevel());
        // The ghost starts 2 blocks east and 5 above the lower salt, and its target box is the
        // block 6 above it, so the move runs horizontally within the salted column.
        ghost.setPos(lower.getCenter().add(2.0D, 5.0D, 0.0D));
        AABB destination = new AABB(lower.above(6));
        h.assertTrue(blocked(h, lower)
            && !SpectralPhasingRules.canEnterHorizontally(ghost, destination),
            "Loaded salt projects a real collision boundary");

        // With one salt removed, the column must stay blocked, so the tracker counts each salt
        // block rather than one flag per column.
        h.getLevel().destroyBlock(lower, false);
        h.assertTrue(blocked(h, lower), "Salt at another height retains its boundary");
        // Removing the stone under the upper salt exercises support loss rather than direct salt
        // removal.
        h.getLevel().removeBlock(upper.below(), false);
        h.assertTrue(!h.getLevel().getBlockState(upper).is(ModBlocks.HOLY_SALT.get()) && !blocked(h, lower),
            "Support loss removes final salt and clears the boundary immediately");
        h.assertTrue(SpectralPhasingRules.canEnterHorizontally(ghost, destination),
            "Phasing no longer sees the removed barrier");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void packet_transitions_and_prediction_corrections_are_idempotent(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 3, 5));
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState salt = ModBlocks.HOLY_SALT.get().defaultBlockState();
        h.getLevel().removeBlock(pos, false);
        // A query on an empty column must not cache a result that would hide salt added later.
        h.assertFalse(blocked(h, pos), "Empty query does not create a permanent empty-column result");

        // The same air-to-salt transition is applied twice, as a repeated packet would, and must
        // still count as one entry.
        HolySaltBarrierTracker.onBlockChanged(h.getLevel(), pos, air, salt);
        HolySaltBarrierTracker.onBlockChanged(h.getLevel(), pos, air, salt);
        // A salt-to-salt change that only sets POWER to 7 must keep the column as one salt entry.
        HolySaltBarrierTracker.onBlockChanged(h.getLevel(), pos, salt,
            salt.setValue(HolySaltWireBlock.POWER, 7));
        h.assertTrue(blocked(h, pos), "Repeated packet and power updates keep one salt entry");
        HolySaltBarrierTracker.onBlockChanged(h.getLevel(), pos, salt, air);
        h.assertFalse(blocked(h, pos), "One confirmed removal clears a predicted salt barrier");

        // Salt restored after a clear must be tracked again, not left out by the earlier removal.
        HolySaltBarrierTracker.onBlockChanged(h.getLevel(), pos, air, salt);
        h.assertTrue(blocked(h, pos), "A server correction can restore actual salt");
        HolySaltBarrierTracker.onBlockChanged(h.getLevel(), pos, salt, air);
        h.assertFalse(blocked(h, pos), "Second removal clears again");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void chunk_lifecycle_rebuilds_actual_salt_and_discards_stale_entries(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 3, 5));
        // Flipping the lowest bit of x changes only bit 0, so x >> 4 stays the same and the
        // phantom lies in the same chunk as the real salt.
        BlockPos phantom = new BlockPos(pos.getX() ^ 1, pos.getY(), pos.getZ());
        salt(h, pos);
        h.getLevel().removeBlock(phantom, false);
        // The phantom is registered with no block behind it, as an unconfirmed prediction would
        // be.
        HolySaltBarrierTracker.markPresent(h.getLevel(), phantom);
        LevelChunk chunk = h.getLevel().getChunkAt(pos);

        HolySaltBarrierTracker.onChunkUnload(new ChunkEvent.Unload(chunk));
        h.assertTrue(!blocked(h, pos) && !blocked(h, phantom),
            "Unload removes all column entries owned by this chunk");
        // Loading twice checks that a rebuild replaces the chunk's entries instead of adding to
        // them.
        HolySaltBarrierTracker.onChunkLoad(new ChunkEvent.Load(chunk, false));
        HolySaltBarrierTracker.onChunkLoad(new ChunkEvent.Load(chunk, false));
        h.assertTrue(blocked(h, pos) && !blocked(h, phantom),
            "Reload indexes actual blocks and removes stale predictions, even if repeated");
        // If the reload had doubled the count, the column would still read as blocked after this
        // single removal.
        h.getLevel().removeBlock(pos, false);
        h.assertFalse(blocked(h, pos), "Reload does not duplicate reference counts");

        int farX = pos.getX() + 100_000;
        int farZ = pos.getZ() + 100_000;
        // Shifting right by 4 converts block coordinates to chunk coordinates; 100000 blocks away
        // lies far outside the test area.
        h.assertTrue(h.getLevel().getChunkSource().getChunkNow(farX >> 4, farZ >> 4) == null,
            "Distant chunk starts unloaded");
        // 1000 consecutive columns span about 63 chunks, and none of these queries may load one.
        for (int i = 0; i < 1_000; i++) {
            h.assertFalse(HolySaltBarrierTracker.hasSaltColumn(h.getLevel(), farX + i, farZ),
                "No salt in unloaded space");
        }
        h.assertTrue(h.getLevel().getChunkSource().getChunkNow(farX >> 4, farZ >> 4) == null,
            "Collision lookups never load distant chunks");
        h.succeed();
    }

    /**
     * The 180-tick timeout bounds how long the sequence may wait for sanctification to appear.
     */
    @GameTest(template = "deferred_items_test", timeoutTicks = 180)
    public static void loaded_salt_enclosure_cleanses_and_stops_after_opening(GameTestHelper h) {
        // A 5x5 stone floor is laid at x and z 3 to 7, and salt is placed only on its border,
        // leaving a 3x3 interior.
        for (int x = 3; x <= 7; x++) {
            for (int z = 3; z <= 7; z++) {
                BlockPos pos = h.absolutePos(new BlockPos(x, 3, z));
                h.getLevel().setBlock(pos.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                if (x == 3 || x == 7 || z == 3 || z == 7) salt(h, pos);
            }
        }
        ArrayList<Cow> boundaryMobs = new ArrayList<>();
        // Cows at (3,3,3) and (7,3,7) stand on opposite corners of the ring, so mobs on the
        // boundary are present during the run.
        for (int x : new int[] {3, 7}) {
            Cow boundary = EntityType.COW.create(h.getLevel());
            // No AI keeps the cows from wandering across the ring during the wait.
            boundary.setNoAi(true);
            boundary.setPersistenceRequired();
            boundary.setPos(h.absolutePos(new BlockPos(x, 3, x)).getBottomCenter());
            h.getLevel().addFreshEntity(boundary);
            boundaryMobs.add(boundary);
        }
        Cow cow = EntityType.COW.create(h.getLevel());
        cow.setNoAi(true);
        cow.setPersistenceRequired();
        cow.setPos(h.absolutePos(new BlockPos(5, 3, 5)).getBottomCenter());
        h.getLevel().addFreshEntity(cow);

        // After sanctification appears, one border salt at (3,3,5) is removed to open the ring.
        // The 25 idle ticks must be long enough for the effect to lapse with no further refresh.
        h.startSequence()
            .thenWaitUntil(() -> h.assertTrue(cow.hasEffect(ModEffects.SANCTIFIED),
                "Active loaded salt still sanctifies the enclosed area"))
            .thenExecute(() -> h.getLevel().removeBlock(h.absolutePos(new BlockPos(3, 3, 5)), false))
            .thenIdle(25)
            .thenExecute(() -> {
                h.assertFalse(cow.hasEffect(ModEffects.SANCTIFIED),
                    "Opening the enclosure stops refreshing sanctification");
                // The cows are discarded within the sequence, so cleanup runs only after the final
                // assertion passes.
                cow.discard();
                boundaryMobs.forEach(Entity::discard);
            })
            .thenSucceed();
    }
}
