/*
 * Game tests for the mod's fluid buckets. The first test passes right-click events straight to the
 * cauldron handler for a mock survival player. It checks that an empty bucket takes each of three
 * fluids out of its cauldron in one consumed click, and that a second click pours the fluid back.
 * The second test ticks a furnace by hand and checks that smelting a holy water bucket gives one
 * holy salt and puts an empty bucket back in the input slot. It also checks that a full output
 * slot stops that exchange.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.haunt.NaturalPurificationHandler;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class FluidBucketGameTests {
    @GameTest(template = "deferred_items_test")
    public static void cauldron_bucket_click_is_consumed_once(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Survival mode, so the assertions check the item exchange a normal player gets rather
        // than any creative-mode handling of held stacks.
        player.setGameMode(GameType.SURVIVAL);
        // This array and items below are parallel: index i pairs a filled cauldron state with the
        // full bucket it must yield.
        BlockState[] states = {
                ModBlocks.HOLY_WATER_CAULDRON.get().defaultBlockState(),
                ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get().defaultBlockState(),
                ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get().defaultBlockState()
        };
        Item[] items = {ModItems.HOLY_WATER_BUCKET.get(), ModItems.LIQUID_ECTOPLASM_BUCKET.get(), ModItems.PURIFIED_ECTOPLASM_BUCKET.get()};

        for (int i = 0; i < states.length; i++) {
            // Cauldrons are spaced three blocks apart along x (i = 0, 1, 2 gives relative x 3, 6,
            // 9), so each round's blocks stay separate from the others.
            BlockPos pos = helper.absolutePos(new BlockPos(3 + i * 3, 2, 3));
            helper.getLevel().setBlock(pos, states[i], Block.UPDATE_ALL);
            // Air is forced above each cauldron so the later fluid-state check can tell whether
            // the handler wrongly placed fluid there.
            helper.getLevel().setBlock(pos.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));

            // The static predicate is asked first and must already report that an empty bucket on
            // this cauldron is handled, before any event runs.
            helper.assertTrue(NaturalPurificationHandler.handlesCauldronInteraction(
                            helper.getLevel(), pos, states[i], player.getMainHandItem()),
                    "Client prediction recognizes extraction");
            // The hit targets the top face at the cauldron's centre, and the same hit is reused
            // for both clicks.
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
            PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(
                    player, InteractionHand.MAIN_HAND, pos, hit);
            // The handler is called directly instead of through the event bus, so the assertions
            // reflect only its own behaviour.
            NaturalPurificationHandler.onRightClickBlock(event);

            // Cancellation plus a consuming result is what stops the click here, before the bucket
            // item's own use logic could run as well.
            helper.assertTrue(event.isCanceled() && event.getCancellationResult().consumesAction(),
                    "Click consumed before bucket item fallback");
            helper.assertTrue(player.getMainHandItem().is(items[i])
                            && player.getMainHandItem().getCount() == 1,
                    "Exactly one full bucket received");
            helper.assertTrue(helper.getLevel().getBlockState(pos).is(Blocks.CAULDRON)
                            && helper.getLevel().getFluidState(pos.above()).isEmpty(),
                    "Cauldron drained with no fluid placed above it");

            // A second click with the full bucket pours the fluid back into
            // the empty cauldron.
            event = new PlayerInteractEvent.RightClickBlock(
                    player, InteractionHand.MAIN_HAND, pos, hit);
            // A fresh event is built above because the first one is already cancelled; this click
            // holds the full bucket received from the first.
            NaturalPurificationHandler.onRightClickBlock(event);
            helper.assertTrue(player.getMainHandItem().is(Items.BUCKET)
                            && helper.getLevel().getBlockState(pos).is(states[i].getBlock()),
                    "Fluid can be returned on a new click");
        }

        // The mock player is removed before succeeding so it does not remain in the test level.
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void holy_salt_smelting_returns_bucket_once(GameTestHelper helper) {
        BlockPos pos = helper.absolutePos(new BlockPos(5, 2, 5));
        helper.getLevel().setBlock(pos, Blocks.FURNACE.defaultBlockState(), Block.UPDATE_ALL);
        // The cast expects the furnace block entity to exist as soon as setBlock returns.
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) helper.getLevel().getBlockEntity(pos);
        // Slot 0 is the furnace input, slot 1 the fuel and slot 2 the output.
        furnace.setItem(0, new ItemStack(ModItems.HOLY_WATER_BUCKET.get()));
        furnace.setItem(1, new ItemStack(Items.COAL));

        // The server tick is driven by hand 220 times, and the assertions below expect exactly one
        // smelt to finish within them.
        for (int i = 0; i < 220; i++) {
            AbstractFurnaceBlockEntity.serverTick(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), furnace);
        }

        helper.assertTrue(furnace.getItem(2).is(ModItems.HOLY_SALT.get()) && furnace.getItem(2).getCount() == 1,
                "Holy Salt produced once");
        // The empty bucket is expected back in the input slot, not in the output slot beside the
        // salt.
        helper.assertTrue(furnace.getItem(0).is(Items.BUCKET) && furnace.getItem(0).getCount() == 1,
                "Vessel returned in input slot");
        // Continued ticks must not duplicate the output or the returned bucket.
        for (int i = 0; i < 220; i++) {
            AbstractFurnaceBlockEntity.serverTick(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), furnace);
        }
        helper.assertTrue(furnace.getItem(0).getCount() == 1 && furnace.getItem(2).getCount() == 1,
                "Further ticks cannot duplicate returns");

        // With the output slot full, the filled bucket must stay in the input slot.
        furnace.setItem(0, new ItemStack(ModItems.HOLY_WATER_BUCKET.get()));
        // A full stack of a different item leaves no room in the output, so the holy salt result
        // cannot be placed.
        furnace.setItem(2, new ItemStack(Items.STONE, 64));
        for (int i = 0; i < 220; i++) {
            AbstractFurnaceBlockEntity.serverTick(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), furnace);
        }
        // Only the input slot is checked: it must still hold the filled bucket after another 220
        // ticks.
        helper.assertTrue(furnace.getItem(0).is(ModItems.HOLY_WATER_BUCKET.get()),
                "Blocked smelting neither consumes nor returns prematurely");
        helper.succeed();
    }
}
