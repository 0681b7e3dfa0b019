/*
 * Game tests that place a purification station, fill its slots, water tank and energy storage
 * directly, and then call its static server tick by hand, so each test controls exactly how many
 * ticks run. The station helper places a fresh block and returns its block entity. The tick helper
 * passes that entity's own level, position and state to serverTick. As the assertions read them,
 * slot 0 holds raw ectoplasm, slot 1 the reagent and slot 2 the purified output.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.PurificationStationBlockEntity;
import com.meldevel.mortalexpansion.menu.PurificationStationMenu;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.IItemHandler;

/** Verifies the purification reagents' production, automation and manual slot behavior. */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class PurificationStationGameTests {
    /**
     * Places the station at the given x, in row y=2 and z=3 of the test structure, converted to
     * absolute coordinates. Different x values let one test hold several stations without
     * replacing any of them.
     */
    private static PurificationStationBlockEntity station(GameTestHelper helper, int x) {
        BlockPos position = helper.absolutePos(new BlockPos(x, 2, 3));
        helper.getLevel().setBlock(position, ModBlocks.PURIFICATION_STATION.get().defaultBlockState(), Block.UPDATE_ALL);
        return (PurificationStationBlockEntity) helper.getLevel().getBlockEntity(position);
    }

    /**
     * Runs serverTick once per requested tick, on the game-test thread, so results can be counted
     * exactly rather than depending on level scheduling.
     */
    private static void tick(GameTestHelper helper, PurificationStationBlockEntity station, int ticks) {
        for (int count = 0; count < ticks; count += 1) {
            PurificationStationBlockEntity.serverTick(helper.getLevel(), station.getBlockPos(), station.getBlockState(), station);
        }
    }

    @GameTest(template = "deferred_items_test")
    public static void salt_and_moss_purify_with_identical_consumption_and_output(GameTestHelper helper) {
        Item[] reagents = {ModItems.HOLY_SALT.get(), ModItems.GRAVE_MOSS.get()};
        // Each reagent gets its own station, at x=3 and then x=5. The second run therefore starts
        // with no leftover water, energy, items or progress from the first.
        for (int action = 0; action < reagents.length; action += 1) {
            PurificationStationBlockEntity station = station(helper, 3 + action * 2);
            IItemHandler handler = station.getAutomationItems();
            // A simulated insert must return an empty remainder, meaning both items fit, while
            // leaving slot 1 untouched. Only the executed insert below may change it.
            helper.assertTrue(handler.insertItem(1,
                            new ItemStack(reagents[action], 2), true).isEmpty()
                            && handler.getStackInSlot(1).isEmpty(),
                    "Automation simulation accepts without consuming");
            helper.assertTrue(handler.insertItem(1,
                            new ItemStack(reagents[action], 2), false).isEmpty(),
                    "Automation accepts either purification reagent");
            // Raw ectoplasm goes in through getItems rather than the automation handler, which the
            // test only exercises for the reagent slot.
            station.getItems().setStackInSlot(0,
                    new ItemStack(ModItems.RAW_ECTOPLASM.get(), 2));
            station.getWaterTank().fill(new FluidStack(Fluids.WATER, 2_000), IFluidHandler.FluidAction.EXECUTE);
            // Makes ten deposits of up to 10,000 each. The storage keeps what its capacity allows,
            // and the later assertion expects one operation to drain all of it to zero.
            for (int energy = 0; energy < 10; energy += 1) {
                station.getEnergyStorage().receiveEnergy(10_000, false);
            }

            // Sixty ticks with two raw ectoplasm and two reagents present must finish exactly one
            // operation. Either fewer ticks than one operation needs, or a second operation, would
            // fail the count checks.
            tick(helper, station, 60);
            helper.assertTrue(station.getItems().getStackInSlot(0).getCount() == 1
                            && station.getItems().getStackInSlot(1).getCount() == 1,
                    "One raw ectoplasm and one reagent are consumed");
            helper.assertTrue(station.getItems().getStackInSlot(2)
                            .is(ModItems.PURE_ECTOPLASM.get())
                            && station.getItems().getStackInSlot(2).getCount() == 1,
                    "Either reagent produces exactly one purified ectoplasm");
            // The tank was filled with 2,000 and must read 1,000, so one operation costs 1,000
            // water. A progress of 0 means the operation has finished and no new one has begun.
            helper.assertTrue(station.getWaterTank().getFluidAmount() == 1_000
                            && station.getEnergyStorage().getEnergyStored() == 0 && station.getProgress() == 0,
                    "Water, energy and processing duration retain their existing costs");
        }
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void salt_shift_clicks_into_reagent_slot_and_blocked_output_preserves_it(GameTestHelper helper) {
        PurificationStationBlockEntity station = station(helper, 3);
        var player = helper.makeMockServerPlayerInLevel();
        // The menu uses container id 1. Its slots 0 to 2 are checked against the station's three
        // slots, and later indices are player inventory slots.
        PurificationStationMenu menu = new PurificationStationMenu(1, player.getInventory(), station);
        ItemStack salt = new ItemStack(ModItems.HOLY_SALT.get(), 2);
        helper.assertTrue(menu.getSlot(1).mayPlace(salt)
                        && !menu.getSlot(0).mayPlace(salt)
                        && !menu.getSlot(2).mayPlace(salt),
                "Manual insertion accepts salt only in the reagent slot");
        // Menu slot 4 lies past the three station slots, so it holds salt in the player's
        // inventory. Shift-clicking it must move both items into station slot 1 and empty it.
        menu.getSlot(4).set(salt);
        helper.assertTrue(!menu.quickMoveStack(player, 4).isEmpty()
                        && station.getItems().getStackInSlot(1).getCount() == 2
                        && menu.getSlot(4).getItem().isEmpty(),
                "Shift-click routes Holy Salt into the Grave Moss slot");
        helper.assertTrue(!station.getAutomationItems().isItemValid(1,
                new ItemStack(Items.DIRT)), "Unrelated items are still rejected");

        station.getItems().setStackInSlot(0,
                new ItemStack(ModItems.RAW_ECTOPLASM.get()));
        // A full stack of 64 purified ectoplasm leaves no room for another result, so the tick
        // below must leave every input, the water and the progress unchanged.
        station.getItems().setStackInSlot(2,
                new ItemStack(ModItems.PURE_ECTOPLASM.get(), 64));
        station.getWaterTank().fill(new FluidStack(Fluids.WATER, 1_000), IFluidHandler.FluidAction.EXECUTE);
        tick(helper, station, 1);
        helper.assertTrue(station.getItems().getStackInSlot(1).getCount() == 2
                        && station.getItems().getStackInSlot(0).getCount() == 1
                        && station.getWaterTank().getFluidAmount() == 1_000 && station.getProgress() == 0,
                "A full output consumes no salt, raw ectoplasm or water");
        // Discards the mock player so it does not stay in the level after the test.
        player.discard();
        helper.succeed();
    }
}
