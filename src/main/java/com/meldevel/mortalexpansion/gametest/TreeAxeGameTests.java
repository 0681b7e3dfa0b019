/*
 * Drives the two mod axes through a mock survival player's real block-breaking and item-use paths
 * and checks the resulting world state. The tree helper builds a fixed oak tree, and the planting
 * helper builds a dirt plot with a sapling, both around relative position (6,2,6); the player
 * helper equips an axe. Felling tests break the base log and then assert on blocks and durability
 * two ticks later. Sapling tests right-click with the axe and compare chunk Haunt in hundredths.
 * Listeners added to the NeoForge event bus veto or count break and bonemeal events, and each one
 * is unregistered in a finally block so it cannot affect later phases or tests.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.item.TreeAxeFelling;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Verifies the two axes against real Minecraft block behavior.
 */
@PrefixGameTestTemplate(false)
@GameTestHolder("mortal_expansion")
public final class TreeAxeGameTests {
    /**
     * Builds a survival-mode mock player with no gravity, standing 3.5 blocks toward negative Z
     * from the target at the target's height and centered on its X, with a fresh undamaged axe in
     * the main hand. Durability assertions start from zero damage.
     */
    private static ServerPlayer player(GameTestHelper helper, Item axe, BlockPos target) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        player.setNoGravity(true);
        player.setPos(target.getX() + 0.5D, target.getY(), target.getZ() - 3.5D);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(axe));
        return player;
    }

    /**
     * Returns the six log positions in placement order, so callers can check that each one became
     * air.
     */
    private static List<BlockPos> tree(GameTestHelper helper, BlockPos base) {
        // Clears the box from (-2,-1,-2) to (4,7,4) around the base first. Tests rebuild the tree
        // on the same spot, and this clearing removes leftovers from an earlier phase, including
        // the neighbouring birch log.
        for (BlockPos pos : BlockPos.betweenClosed(base.offset(-2, -1, -2), base.offset(4, 7, 4))) {
            helper.getLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        // The trunk is four logs high, from base.below() to base.above(2). It is followed by two
        // branch logs at (1,3,0) and (2,4,0), and each branch log touches the one before it only
        // diagonally.
        List<BlockPos> logs = List.of(
                base.below(), base, base.above(), base.above(2), base.offset(1, 3, 0), base.offset(2, 4, 0));
        for (BlockPos pos : logs) {
            helper.getLevel().setBlock(pos, Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_ALL);
        }
        // Replaces the bottom log with its stripped form after the loop. The returned list still
        // includes that position, so the stump below the broken block must also be felled.
        helper.getLevel().setBlock(base.below(), Blocks.STRIPPED_OAK_LOG.defaultBlockState(), Block.UPDATE_ALL);
        // A single leaf block above the top branch uses the default state, so it is not marked
        // persistent. The foliage test places the persistent version at the same spot to contrast
        // with this.
        helper.getLevel().setBlock(base.offset(2, 5, 0), Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_ALL);
        return logs;
    }

    /**
     * Stage 0 runs with the Bloodstone axe and stage 1 with the Spectralite axe. Stage 0 calls
     * this method again after its checks, so both axes run on the same spot within one test's
     * timeout.
     */
    private static void fellCase(GameTestHelper helper, int stage) {
        BlockPos base = helper.absolutePos(new BlockPos(6, 2, 6));
        List<BlockPos> logs = tree(helper, base);
        // The birch log sits beside the top trunk log at base.above(2), directly touching the oak
        // tree.
        BlockPos other = base.offset(0, 2, 1);
        helper.getLevel().setBlock(other, Blocks.BIRCH_LOG.defaultBlockState(), Block.UPDATE_ALL);

        ServerPlayer player = player(helper, stage == 0 ? ModItems.BLOODSTONE_AXE.get() : ModItems.SPECTRALITE_AXE.get(), base);
        // Breaks only the base log. Any other log that disappears must have been removed by the
        // axe's felling.
        helper.assertTrue(player.gameMode.destroyBlock(base), "Normal log mining succeeds");
        helper.runAfterDelay(2, () -> {
            helper.assertTrue(logs.stream().allMatch(pos -> helper.getLevel().getBlockState(pos).isAir()),
                    "Whole connected tree, lower stump, diagonal branches and stripped log family are felled");
            helper.assertTrue(helper.getLevel().getBlockState(other).is(Blocks.BIRCH_LOG),
                    "A different wood family is not merged into the tree: "
                            + helper.getLevel().getBlockState(other)
                            + " oak tags "
                            + Blocks.OAK_LOG.builtInRegistryHolder().tags().toList());
            // Six logs are removed, so a damage of 6 means one durability point per log, starting
            // from the fresh stack made in player().
            helper.assertTrue(player.getMainHandItem().getDamageValue() == 6, "Each log uses normal durability");
            // The mock player is discarded before stage 1, because stage 1 creates a new one at
            // the same place.
            player.discard();
            if (stage == 0) {
                fellCase(helper, 1);
            } else {
                helper.succeed();
            }
        });
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 60)
    public static void both_axes_fell_branches_stumps_and_matching_log_variants(GameTestHelper helper) {
        fellCase(helper, 0);
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 50)
    public static void structures_placed_foliage_and_sneaking_do_not_auto_fell(GameTestHelper helper) {
        BlockPos base = helper.absolutePos(new BlockPos(6, 2, 6));
        tree(helper, base);
        // Rebuilds the tree with its one leaf block marked persistent, which the assertion below
        // treats as placed foliage.
        helper.getLevel().setBlock(base.offset(2, 5, 0), Blocks.OAK_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, true), Block.UPDATE_ALL);
        // Calls discover directly on the base log. An empty result is expected because the only
        // leaves are persistent.
        helper.assertTrue(TreeAxeFelling.discover(helper.getLevel(), base).isEmpty(), "Placed foliage does not establish a natural tree");

        ServerPlayer player = player(helper, ModItems.BLOODSTONE_AXE.get(), base);
        // Without a natural tree, breaking the base should remove only that block, so the log
        // above it must survive.
        player.gameMode.destroyBlock(base);
        helper.runAfterDelay(2, () -> {
            helper.assertTrue(helper.getLevel().getBlockState(base.above()).is(Blocks.OAK_LOG),
                    "A log structure is mined normally");

            // Rebuilds the tree with natural leaves, so only the sneaking state separates this
            // phase from a normal felling.
            tree(helper, base);
            player.setShiftKeyDown(true);
            player.gameMode.destroyBlock(base);
            helper.runAfterDelay(2, () -> {
                helper.assertTrue(helper.getLevel().getBlockState(base.above()).is(Blocks.OAK_LOG),
                        "Sneaking preserves single-log mining on a real tree");
                player.discard();
                helper.succeed();
            });
        });
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 50)
    public static void protected_branches_and_broken_axes_stop_felling(GameTestHelper helper) {
        BlockPos base = helper.absolutePos(new BlockPos(6, 2, 6));
        tree(helper, base);
        BlockPos blocked = base.above(2);
        ServerPlayer player = player(helper, ModItems.SPECTRALITE_AXE.get(), base);
        // Cancels the break event only for this player at the second-highest trunk log,
        // base.above(2). Breaks by any other entity or at any other position pass through.
        Consumer<BlockEvent.BreakEvent> veto = event -> {
            if (event.getPlayer() == player && event.getPos().equals(blocked)) {
                event.setCanceled(true);
            }
        };
        NeoForge.EVENT_BUS.addListener(veto);
        player.gameMode.destroyBlock(base);
        helper.runAfterDelay(2, () -> {
            try {
                // Both the vetoed log and the higher branch at (2,4,0) must remain. The branch
                // would be reachable only through the vetoed log, so felling must not step over
                // it.
                helper.assertTrue(helper.getLevel().getBlockState(blocked).is(Blocks.OAK_LOG)
                                && helper.getLevel().getBlockState(base.offset(2, 4, 0)).is(Blocks.OAK_LOG),
                        "Protected trunk is not a bridge to higher branches");
            } finally {
                // Unregistered before the second phase, so the veto does not block the trunk
                // there, even if the assertion throws.
                NeoForge.EVENT_BUS.unregister(veto);
            }

            tree(helper, base);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOODSTONE_AXE.get()));
            // Sets damage to max minus one, so the first log broken uses up the axe. For example,
            // if the maximum is 250, the damage starts at 249.
            player.getMainHandItem().setDamageValue(player.getMainHandItem().getMaxDamage() - 1);
            player.gameMode.destroyBlock(base);
            helper.runAfterDelay(2, () -> {
                // An empty hand shows that the axe broke. The surviving log above the base shows
                // that felling stopped at that point.
                helper.assertTrue(player.getMainHandItem().isEmpty()
                                && helper.getLevel().getBlockState(base.above()).is(Blocks.OAK_LOG),
                        "Tool break ends the harvest without free extra blocks");
                player.discard();
                helper.succeed();
            });
        });
    }

    /**
     * Calls getChunk for every chunk that lies within 16 blocks of the base on X and Z. The >>4
     * shift converts block coordinates to chunk coordinates, so a base at x=6 covers chunk columns
     * -1 through 1.
     */
    private static void planting(GameTestHelper helper, BlockPos base, Block sapling) {
        int radius = 16;
        for (int cx = (base.getX() - radius) >> 4; cx <= (base.getX() + radius) >> 4; cx++) {
            for (int cz = (base.getZ() - radius) >> 4; cz <= (base.getZ() + radius) >> 4; cz++) {
                helper.getLevel().getChunk(cx, cz);
            }
        }
        // Clears a 9x17x9 box around the base and fills only the layer directly below the sapling
        // with dirt, so the sapling has soil and open space above.
        for (BlockPos pos : BlockPos.betweenClosed(base.offset(-4, -1, -4), base.offset(4, 15, 4))) {
            helper.getLevel().setBlock(pos, pos.getY() == base.getY() - 1
                    ? Blocks.DIRT.defaultBlockState()
                    : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        helper.getLevel().setBlock(base, sapling.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Simulates a right-click with the main-hand item on the top face of the block at base,
     * hitting the centre of the block.
     */
    private static void use(GameTestHelper helper, ServerPlayer player, BlockPos base) {
        player.gameMode.useItemOn(player, helper.getLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(base.getCenter(), Direction.UP, base, false));
    }

    @GameTest(template = "deferred_items_test")
    public static void spectralite_sapling_use_pays_fractional_chunk_cost_and_keeps_personal_haunt(GameTestHelper helper) {
        BlockPos base = helper.absolutePos(new BlockPos(6, 2, 6));
        planting(helper, base, Blocks.OAK_SAPLING);
        ServerPlayer player = player(helper, ModItems.SPECTRALITE_AXE.get(), base);
        // A Haunt value of 20 reads back as 2000 hundredths, so the later reading of 1990 means
        // exactly 10 hundredths, or 0.10, were spent.
        HauntManager.setValue(helper.getLevel(), base, 20);
        // The player's personal Haunt is set to 33 so the test can confirm that growth does not
        // draw from it.
        PlayerHauntManager.setValue(player, 33);

        // Seeding the level random makes the outcome of sapling growth repeatable between runs.
        helper.getLevel().getRandom().setSeed(12345L);
        use(helper, player, base);
        // The position is expected to hold a log right after the single use call, with no delay.
        helper.assertTrue(helper.getLevel().getBlockState(base).is(BlockTags.LOGS),
                "A single click grows the stage-zero sapling into a tree");
        helper.assertTrue(HauntManager.getHundredths(helper.getLevel(), base) == 1990
                        && PlayerHauntManager.getValue(player) == 33
                        && player.getMainHandItem().getDamageValue() == 0,
                "Growth costs only 0.10 target-chunk Haunt");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void native_growth_creates_vanilla_and_spiritwood_trees(GameTestHelper helper) {
        BlockPos base = helper.absolutePos(new BlockPos(6, 2, 6));
        ServerPlayer player = player(helper, ModItems.SPECTRALITE_AXE.get(), base);
        // Each iteration replants the sapling and resets Haunt to 20. Each sapling therefore
        // starts from 2000 hundredths, and the first tree cannot affect the second check.
        for (Block sapling : new Block[] {
                Blocks.OAK_SAPLING, ModBlocks.SPIRITWOOD_SAPLING.get()
        }) {
            planting(helper, base, sapling);
            HauntManager.setValue(helper.getLevel(), base, 20);
            helper.getLevel().getRandom().setSeed(12345L);
            use(helper, player, base);
            helper.assertTrue(helper.getLevel().getBlockState(base).is(BlockTags.LOGS),
                    "Native vanilla and Spiritwood tree grower behavior is retained");
            helper.assertTrue(HauntManager.getHundredths(helper.getLevel(), base) == 1990,
                    "Successful tree growth still uses one application cost");
        }
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void low_funds_bloodstone_and_bonemeal_veto_cannot_spend_or_grow(GameTestHelper helper) {
        BlockPos base = helper.absolutePos(new BlockPos(6, 2, 6));
        planting(helper, base, Blocks.OAK_SAPLING);
        ServerPlayer player = player(helper, ModItems.SPECTRALITE_AXE.get(), base);
        // Setting the value to 0 and then adding 9 hundredths leaves 0.09, one hundredth less than
        // the 0.10 growth cost.
        HauntManager.setValue(helper.getLevel(), base, 0);
        HauntManager.addHundredths(helper.getLevel(), base, 9);
        use(helper, player, base);
        // Checks that no Haunt was spent and that the sapling stayed at growth stage 0.
        helper.assertTrue(HauntManager.getHundredths(helper.getLevel(), base) == 9
                        && helper.getLevel().getBlockState(base).getValue(SaplingBlock.STAGE) == 0,
                "Insufficient fractional funds cause no mutation");

        // Restores 20, or 2000 hundredths, so any later reading other than 2000 would show a
        // spend.
        HauntManager.setValue(helper.getLevel(), base, 20);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOODSTONE_AXE.get()));
        use(helper, player, base);
        helper.assertTrue(HauntManager.getHundredths(helper.getLevel(), base) == 2000
                        && helper.getLevel().getBlockState(base).getValue(SaplingBlock.STAGE) == 0,
                "Bloodstone does not gain the growth ability");

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPECTRALITE_AXE.get()));
        // Cancels the bonemeal event only for this player at the sapling's position.
        Consumer<BonemealEvent> cancel = event -> {
            if (event.getPlayer() == player && event.getPos().equals(base)) {
                event.setCanceled(true);
            }
        };
        NeoForge.EVENT_BUS.addListener(cancel);
        // The unregister and discard calls sit in finally so they run even when the assertion
        // fails.
        try {
            use(helper, player, base);
            helper.assertTrue(HauntManager.getHundredths(helper.getLevel(), base) == 2000
                            && helper.getLevel().getBlockState(base).getValue(SaplingBlock.STAGE) == 0,
                    "Native bonemeal veto preserves funds and sapling");
        } finally {
            NeoForge.EVENT_BUS.unregister(cancel);
            player.discard();
        }
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void obstructed_tree_stops_after_bounded_pulses_and_pays_only_once(GameTestHelper helper) {
        BlockPos base = helper.absolutePos(new BlockPos(6, 2, 6));
        planting(helper, base, Blocks.OAK_SAPLING);
        // Fills every layer from one to twelve blocks above the sapling with stone across the 9x9
        // column, so no tree has room to grow.
        for (BlockPos pos : BlockPos.betweenClosed(base.offset(-4, 1, -4), base.offset(4, 12, 4))) {
            helper.getLevel().setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        ServerPlayer player = player(helper, ModItems.SPECTRALITE_AXE.get(), base);
        HauntManager.setValue(helper.getLevel(), base, 0);
        // Exactly 10 hundredths are set, which matches the cost of one growth attempt.
        HauntManager.addHundredths(helper.getLevel(), base, 10);
        // A one-element array is used so the lambda can increment a counter captured from this
        // method.
        int[] pulses = {0};
        Consumer<BonemealEvent> count = event -> {
            if (event.getPlayer() == player && event.getPos().equals(base)) {
                pulses[0]++;
            }
        };
        NeoForge.EVENT_BUS.addListener(count);
        try {
            use(helper, player, base);
            // One click is expected to fire exactly 15 bonemeal events on the sapling and then
            // stop.
            helper.assertTrue(pulses[0] == 15, "A blocked tree cannot loop indefinitely");
            // The sapling remains, and Haunt is at 0 rather than negative, so the 15 pulses
            // together consumed only one 0.10 payment.
            helper.assertTrue(helper.getLevel().getBlockState(base).is(Blocks.OAK_SAPLING)
                            && HauntManager.getHundredths(helper.getLevel(), base) == 0,
                    "All retry pulses share one starting cost even with exactly 0.10 Haunt");
        } finally {
            NeoForge.EVENT_BUS.unregister(count);
            player.discard();
        }
        helper.succeed();
    }
}
