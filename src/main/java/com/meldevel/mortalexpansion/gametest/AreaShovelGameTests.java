/*
 * Game tests for the two area shovels, run in the mod's namespace against a shared structure
 * template. Each test builds dirt or grass with the helpers below, spawns a survival mock player
 * facing the target through player, then mines or right-clicks. It then checks the blocks and the
 * tool's damage value, mostly after a two-tick delay so that queued extra breaks have had time to
 * run. The plane test chains its four cases by recursing inside the delayed callback, and the veto
 * test adds a bus listener that it removes in finally blocks.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.item.AreaShovelMining;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.function.Consumer;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * With prefixing turned off, the template name "deferred_items_test" is looked up as written
 * rather than with the class name in front of it.
 */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class AreaShovelGameTests {
    /**
     * Stands the player four blocks back along axis and aims its eyes at the centre of centre. For
     * axis X the player sits at x - 4 and faces +X, which is square onto a wall built by wall in
     * the YZ plane.
     */
    private static ServerPlayer player(GameTestHelper h, Item tool, BlockPos centre, Direction.Axis axis) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        // Survival mode is needed for the tool to take durability damage, which the tests read
        // back.
        p.setGameMode(GameType.SURVIVAL);
        // Without gravity the mock player stays at the height it was given while ticks pass
        // between actions.
        p.setNoGravity(true);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(tool));
        p.setPos(centre.getX() + .5 - (axis == Direction.Axis.X ? 4 : 0), centre.getY(),
                centre.getZ() + .5 - (axis == Direction.Axis.Z ? 4 : 0));
        p.lookAt(EntityAnchorArgument.Anchor.EYES, centre.getCenter());
        return p;
    }

    /**
     * Sets a 5x5x5 cube around centre to air, so leftovers from earlier steps or cases cannot link
     * to new blocks.
     */
    private static void clear(GameTestHelper h, BlockPos centre) {
        for (int x = -2; x <= 2; x++)
            for (int y = -2; y <= 2; y++)
                for (int z = -2; z <= 2; z++)
                    h.getLevel().setBlock(centre.offset(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Builds a 3x3 vertical plane through c that faces the player placed by player with the same
     * axis: YZ for axis X, XY for axis Z.
     */
    private static void wall(GameTestHelper h, BlockPos c, Direction.Axis axis, Block block) {
        clear(h, c);
        for (int y = -1; y <= 1; y++)
            for (int side = -1; side <= 1; side++)
                h.getLevel().setBlock(axis == Direction.Axis.X ? c.offset(0, y, side) : c.offset(side, y, 0),
                        block.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Counts dirt in the box from min spanning sx by sy by sz blocks; a full 5x4x4 box gives 80.
     */
    private static long remaining(GameTestHelper h, BlockPos min, int sx, int sy, int sz) {
        long n = 0;
        for (int x = 0; x < sx; x++)
            for (int y = 0; y < sy; y++)
                for (int z = 0; z < sz; z++)
                    if (h.getLevel().getBlockState(min.offset(x, y, z)).is(Blocks.DIRT)) n++;
        return n;
    }

    /**
     * Cases 0 to 3 run in order: 0 bloodstone on Z, 1 bloodstone on X, 2 spectralite on Z, 3
     * spectralite on X.
     */
    private static void planeCase(GameTestHelper h, int number) {
        Direction.Axis axis = number % 2 == 0 ? Direction.Axis.Z : Direction.Axis.X;
        ShovelItem tool = number < 2 ? ModItems.BLOODSTONE_SHOVEL.get()
                : ModItems.SPECTRALITE_SHOVEL.get();
        BlockPos c = h.absolutePos(new BlockPos(7, 2, 7));
        wall(h, c, axis, Blocks.DIRT);
        // One extra dirt block just past the centre along the view axis; it must survive, so
        // mining goes only one block deep.
        BlockPos behind = axis == Direction.Axis.X ? c.east() : c.south();
        h.getLevel().setBlock(behind, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer p = player(h, tool, c, axis);
        h.assertTrue(p.gameMode.destroyBlock(c), "Normal centre mining succeeds");
        // The two-tick wait gives the extra blocks time to break before the plane is checked.
        h.runAfterDelay(2, () -> {
            for (int y = -1; y <= 1; y++)
                for (int side = -1; side <= 1; side++)
                    h.assertTrue(h.getLevel().getBlockState(axis == Direction.Axis.X ? c.offset(0, y, side) : c.offset(side, y, 0)).isAir(),
                            "Both shovels remove a vertical centred plane in both orientations");
            h.assertTrue(h.getLevel().getBlockState(behind).is(Blocks.DIRT), "Depth remains one; recursive expansion is suppressed");
            // Nine is one damage point for each block of the 3x3 plane, the centre included.
            h.assertTrue(p.getMainHandItem().getDamageValue() == 9, "Normal durability is charged per mined dirt block");
            p.discard();
            // The next case starts only after this one's checks pass, so all four share the
            // 60-tick timeout.
            if (number < 3) planeCase(h, number + 1);
            else h.succeed();
        });
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 60)
    public static void both_shovels_mine_only_the_centred_vertical_plane(GameTestHelper h) {
        planeCase(h, 0);
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 40)
    public static void sneak_preserves_single_block_and_normal_path_creation(GameTestHelper h) {
        BlockPos c = h.absolutePos(new BlockPos(7, 2, 7));
        wall(h, c, Direction.Axis.Z, Blocks.DIRT);
        ServerPlayer p = player(h, ModItems.SPECTRALITE_SHOVEL.get(), c, Direction.Axis.Z);
        // While sneaking only the centre block should break, which costs one damage point.
        p.setShiftKeyDown(true);
        p.gameMode.destroyBlock(c);
        h.runAfterDelay(2, () -> {
            h.assertTrue(h.getLevel().getBlockState(c.east()).is(Blocks.DIRT)
                    && p.getMainHandItem().getDamageValue() == 1, "Sneaking disables the extra mining");
            // A separate dirt block away from the wall, used to test right-click flattening.
            BlockPos path = h.absolutePos(new BlockPos(3, 1, 3));
            h.getLevel().setBlock(path, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            // The space above is cleared because vanilla shovel flattening needs air above the
            // block.
            h.getLevel().setBlock(path.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            p.gameMode.useItemOn(p, h.getLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(path.getCenter(), Direction.UP, path, false));
            h.assertTrue(h.getLevel().getBlockState(path).is(Blocks.DIRT_PATH), "Sneak right-click keeps normal shovel paths");
            p.discard();
            h.succeed();
        });
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 60)
    public static void charged_release_requires_full_charge_and_stops_at_sixty_four(GameTestHelper h) {
        // Fills a 5x4x4 dirt box (80 blocks); after a full charge 16 should remain, since 80 - 64
        // = 16.
        BlockPos min = h.absolutePos(new BlockPos(8, 1, 6));
        for (int x = 0; x < 5; x++)
            for (int y = 0; y < 4; y++)
                for (int z = 0; z < 4; z++) h.getLevel().setBlock(min.offset(x, y, z), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        // Root lies on the box's -X face, one block up and in the middle of z, so the player
        // placed along X faces into the box.
        BlockPos root = min.offset(0, 1, 2);
        // A lone dirt block outside the box that touches nothing; connected digging should never
        // reach it.
        BlockPos isolated = h.absolutePos(new BlockPos(1, 2, 1));
        h.getLevel().setBlock(isolated, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer p = player(h, ModItems.SPECTRALITE_SHOVEL.get(), root, Direction.Axis.X);
        p.lookAt(EntityAnchorArgument.Anchor.EYES, root.getCenter());
        p.gameMode.useItem(p, h.getLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
        h.assertTrue(p.isUsingItem(), "Normal right-click begins charging");
        // Twenty ticks is treated as short of a full charge, so releasing now must leave all 80
        // blocks.
        for (int i = 0; i < 20; i++) p.doTick();
        p.releaseUsingItem();
        h.assertTrue(remaining(h, min, 5, 4, 4) == 80, "Early release digs nothing");
        p.gameMode.useItem(p, h.getLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
        // Hold long enough for the full charge before releasing.
        for (int i = 0; i < 45; i++) p.doTick();
        // The test expects charging to leave the player without shield blocking.
        h.assertFalse(p.isBlocking(), "Charge pose does not grant shield protection");
        p.releaseUsingItem();
        // Checked right after release: 64 blocks gone and 64 damage means the charged dig breaks
        // them at once, one damage point each.
        h.assertTrue(remaining(h, min, 5, 4, 4) == 16 && p.getMainHandItem().getDamageValue() == 64,
                "Full native charge releases exactly sixty-four successful normal breaks");
        h.assertTrue(h.getLevel().getBlockState(isolated).is(Blocks.DIRT), "Disconnected material is left alone");
        // A second check after two ticks makes sure no delayed 3x3 jobs were started by the
        // charged breaks.
        h.runAfterDelay(2, () -> {
            h.assertTrue(remaining(h, min, 5, 4, 4) == 16,
                    "Charged mining cannot recursively schedule ordinary 3x3 jobs");
            p.discard();
            h.succeed();
        });
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 40)
    public static void block_vetoes_are_respected_and_are_not_connectivity_bridges(GameTestHelper h) {
        BlockPos c = h.absolutePos(new BlockPos(7, 2, 7));
        wall(h, c, Direction.Axis.Z, Blocks.DIRT);
        ServerPlayer p = player(h, ModItems.BLOODSTONE_SHOVEL.get(), c, Direction.Axis.Z);
        BlockPos blocked = c.east();
        // Cancels the break only for this player at the blocked position, so other breaks stay
        // untouched.
        Consumer<BlockEvent.BreakEvent> veto = e -> {
            if (e.getPlayer() == p && e.getPos().equals(blocked)) e.setCanceled(true);
        };
        NeoForge.EVENT_BUS.addListener(veto);
        p.gameMode.destroyBlock(c);
        h.runAfterDelay(2, () -> {
            try {
                h.assertTrue(h.getLevel().getBlockState(blocked).is(Blocks.DIRT)
                        && p.getMainHandItem().getDamageValue() == 8, "A protected neighbour remains and costs no wear");
            } finally {
                // Unregistering in finally means a failed assertion does not leave the veto on the
                // shared event bus.
                NeoForge.EVENT_BUS.unregister(veto);
            }
            // Rebuilds a straight row c, c.east(), c.east(2), so the only route to the far block
            // goes through the vetoed one.
            clear(h, c);
            h.getLevel().setBlock(c, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            h.getLevel().setBlock(blocked, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            h.getLevel().setBlock(c.east(2), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            // A fresh spectralite shovel gives connected a tool with no wear from the first phase.
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPECTRALITE_SHOVEL.get()));
            NeoForge.EVENT_BUS.addListener(veto);
            try {
                // A count of 1 means only c was taken; the vetoed block did not act as a path to
                // c.east(2).
                h.assertTrue(AreaShovelMining.connected(p, c) == 1
                                && h.getLevel().getBlockState(c.east(2)).is(Blocks.DIRT),
                        "Connected dig cannot cross a protected bridge");
            } finally {
                NeoForge.EVENT_BUS.unregister(veto);
                p.discard();
            }
            h.succeed();
        });
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 40)
    public static void broken_or_changed_tools_stop_queued_area_mining(GameTestHelper h) {
        BlockPos c = h.absolutePos(new BlockPos(7, 2, 7));
        wall(h, c, Direction.Axis.Z, Blocks.DIRT);
        ServerPlayer p = player(h, ModItems.BLOODSTONE_SHOVEL.get(), c, Direction.Axis.Z);
        // With damage one short of the maximum, the centre break uses up the tool, so none are
        // left for the extra blocks.
        p.getMainHandItem().setDamageValue(p.getMainHandItem().getMaxDamage() - 1);
        p.gameMode.destroyBlock(c);
        h.runAfterDelay(2, () -> {
            h.assertTrue(p.getMainHandItem().isEmpty() && h.getLevel().getBlockState(c.east()).is(Blocks.DIRT),
                    "Broken tool cannot mine extra blocks for free");
            wall(h, c, Direction.Axis.Z, Blocks.DIRT);
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOODSTONE_SHOVEL.get()));
            p.gameMode.destroyBlock(c);
            // The tool is swapped in the same tick as the break, before any queued extra mining
            // can run.
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPECTRALITE_SHOVEL.get()));
            h.runAfterDelay(2, () -> {
                h.assertTrue(h.getLevel().getBlockState(c.east()).is(Blocks.DIRT),
                        "Changing tools cancels the queued action");
                p.discard();
                h.succeed();
            });
        });
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 40)
    public static void area_mining_preserves_silk_touch_loot(GameTestHelper h) {
        BlockPos c = h.absolutePos(new BlockPos(7, 2, 7));
        // Grass blocks are used because they drop the block only with Silk Touch, so the drop
        // count shows how each break was looted.
        wall(h, c, Direction.Axis.Z, Blocks.GRASS_BLOCK);
        ServerPlayer p = player(h, ModItems.SPECTRALITE_SHOVEL.get(), c, Direction.Axis.Z);
        Holder.Reference<Enchantment> silk = h.getLevel().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH);
        p.getMainHandItem().enchant(silk, 1);
        p.gameMode.destroyBlock(c);
        h.runAfterDelay(2, () -> {
            // Adds up grass block item stacks within three blocks of the plane; nine means every
            // block of the plane dropped itself.
            int grass = h.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(c).inflate(3),
                            e -> e.getItem().is(Items.GRASS_BLOCK))
                    .stream().mapToInt(e -> e.getItem().getCount()).sum();
            h.assertTrue(grass == 9, "All nine normal loot evaluations retain Silk Touch");
            p.discard();
            h.succeed();
        });
    }
}
