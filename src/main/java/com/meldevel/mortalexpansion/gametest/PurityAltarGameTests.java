/*
 * Game tests for the altar of purity that build fresh altars, fill the offering slot directly and
 * run the static serverTick by hand, so burn time, offering intervals and cleansing pulses can be
 * checked to the exact tick. Some tests change burn ticks and offering delay by editing a saved
 * tag and reloading it with loadAdditional. Haunt is set and read per chunk through HauntManager,
 * where whole values and hundredths share one scale: 20 whole plus 7 hundredths reads back as
 * 2,007 hundredths.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.AltarOfPurityBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.menu.AltarOfPurityMenu;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Verifies fuel durations, stackable burn time, chunk cleansing, save/load, menu and break-drop behavior. */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class PurityAltarGameTests {
    /**
     * Sets air before placing the altar so that any earlier altar's block entity is removed. Each
     * call then returns a new entity with no burn time, offerings or delay, even though every call
     * uses the same position.
     */
    private static AltarOfPurityBlockEntity altar(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(2048, 2, 2048));
        h.getLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        h.getLevel().setBlock(pos, ModBlocks.ALTAR_OF_PURITY.get().defaultBlockState(), Block.UPDATE_ALL);
        return (AltarOfPurityBlockEntity) h.getLevel().getBlockEntity(pos);
    }

    private static void ticks(GameTestHelper h, AltarOfPurityBlockEntity a, int count) {
        for (int i = 0; i < count; i++) {
            AltarOfPurityBlockEntity.serverTick(h.getLevel(), a.getBlockPos(), a.getBlockState(), a);
        }
    }

    @GameTest(template = "deferred_items_test")
    public static void offerings_have_their_durations_and_reject_regular_furnace_fuel(GameTestHelper h) {
        Item[] fuels = {ModItems.GRAVE_MOSS.get(), ModItems.HOLY_SALT.get(), ModItems.PURE_ECTOPLASM.get(),
            ModItems.SPIRITWOOD_LOG.get(), ModItems.PURIFIED_SPIRITWOOD_LOG.get()};
        // Parallel to the fuels array: index i holds the duration, in ticks, that one fuels[i]
        // adds.
        int[] durations = {600, 1_200, 2_400, 600, 1_200};
        for (int i = 0; i < fuels.length; i++) {
            AltarOfPurityBlockEntity a = altar(h);
            a.getItems().setStackInSlot(0, new ItemStack(fuels[i]));
            // One tick both consumes the offering and burns a tick, so burnTicks reads duration
            // minus one. For example, grave moss gives 600 - 1 = 599.
            ticks(h, a, 1);
            h.assertTrue(a.getBurnTicks() == durations[i] - 1
                    && a.getItems().getStackInSlot(0).isEmpty(),
                "Exactly one offering adds its fuel-specific duration");
        }

        AltarOfPurityBlockEntity a = altar(h);
        h.assertFalse(a.getItems().isItemValid(0, new ItemStack(Items.COAL)),
            "Ordinary coal is not a purity offering");
        // Slot 1 rejects even a valid offering, because it only holds returned containers.
        h.assertFalse(a.getItems().isItemValid(1, new ItemStack(ModItems.HOLY_SALT.get())),
            "Returned-container slot is output only");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void offerings_stack_slowly_and_full_reserves_do_not_waste_items(GameTestHelper h) {
        AltarOfPurityBlockEntity a = altar(h);
        a.getItems().setStackInSlot(0, new ItemStack(ModItems.HOLY_SALT.get(), 3));
        ticks(h, a, 1);
        // The first tick consumes one salt, giving 1,199 burn ticks. After 249 more ticks that
        // falls to 950 while two salt remain, because the next offering waits 250 ticks, which is
        // 12.5 seconds at 20 ticks per second.
        ticks(h, a, 249);
        h.assertTrue(a.getItems().getStackInSlot(0).getCount() == 2
                && a.getBurnTicks() == 950,
            "One offering lasts until the 12.5-second consumption interval");
        // On the 251st tick the second salt is taken on top of the existing burn: 950 - 1 + 1,200
        // = 2,149.
        ticks(h, a, 1);
        h.assertTrue(a.getItems().getStackInSlot(0).getCount() == 1
                && a.getBurnTicks() == 2_149,
            "The next offering stacks duration while already burning");

        CompoundTag saved = a.saveWithoutMetadata(h.getLevel().registryAccess());
        // Sets the reserve to 72,000 and the offering delay to 0, so an offering is due at once.
        // Over ten ticks the burn only falls to 71,990 and the last salt stays in the slot.
        saved.putInt("BurnTicks", 72_000);
        saved.putInt("OfferingDelay", 0);
        a.loadAdditional(saved, h.getLevel().registryAccess());
        ticks(h, a, 10);
        h.assertTrue(a.getItems().getStackInSlot(0).getCount() == 1
                && a.getBurnTicks() == 71_990,
            "A full reserve cannot discard an offering or exceed capacity");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void cleansing_uses_exactly_the_center_and_eight_adjacent_loaded_chunks(GameTestHelper h) {
        AltarOfPurityBlockEntity a = altar(h);
        ChunkPos center = new ChunkPos(a.getBlockPos());
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos pos = new ChunkPos(center.x + dx, center.z + dz);
                // Loads each chunk in the 3x3 square around the altar's chunk, so that cleanse
                // counts it as a loaded chunk.
                h.getLevel().getChunk(pos.x, pos.z);
                HauntManager.setValue(h.getLevel(), pos, 20);
                HauntManager.addHundredths(h.getLevel(), pos, 7);
            }
        }
        // Two chunks east of the center lies just outside the 3x3 square, and its value of 20 must
        // survive the pulse unchanged.
        ChunkPos outside = new ChunkPos(center.x + 2, center.z);
        h.getLevel().getChunk(outside.x, outside.z);
        HauntManager.setValue(h.getLevel(), outside, 20);

        // cleanse is called directly, without any burn time. Its return value must equal the nine
        // chunks in the square.
        h.assertTrue(AltarOfPurityBlockEntity.cleanse(h.getLevel(), a.getBlockPos()) == 9,
            "One pulse covers all nine loaded chunks");
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Each chunk started at 2,007 hundredths, and one pulse removes 10, giving 1,997.
                h.assertTrue(HauntManager.getHundredths(h.getLevel(), new ChunkPos(center.x + dx, center.z + dz)) == 1_997,
                    "Each chunk loses exactly 0.10 Haunt");
            }
        }
        h.assertTrue(HauntManager.getValue(h.getLevel(), outside) == 20,
            "Chunks outside the 3x3 square remain unchanged");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void cleansing_requires_active_burn_time_and_clamps_at_zero(GameTestHelper h) {
        AltarOfPurityBlockEntity a = altar(h);
        // These HauntManager calls take the altar's block position rather than a ChunkPos, so they
        // act on the chunk that contains the altar.
        HauntManager.setValue(h.getLevel(), a.getBlockPos(), 0);
        HauntManager.addHundredths(h.getLevel(), a.getBlockPos(), 5);
        // With no offering there is no burn time, so 200 ticks must leave the 5 hundredths
        // untouched.
        ticks(h, a, 200);
        h.assertTrue(HauntManager.getHundredths(h.getLevel(), a.getBlockPos()) == 5,
            "An idle altar never cleanses");

        a.getItems().setStackInSlot(0, new ItemStack(ModItems.GRAVE_MOSS.get()));
        // After the moss is taken on the first tick, 199 ticks are one short of the 200-tick pulse
        // interval.
        ticks(h, a, 199);
        h.assertTrue(HauntManager.getHundredths(h.getLevel(), a.getBlockPos()) == 5,
            "No early cleansing pulse");
        ticks(h, a, 1);
        // The pulse removes 10 hundredths from 5, and the result must be 0, not -5.
        h.assertTrue(HauntManager.getHundredths(h.getLevel(), a.getBlockPos()) == 0,
            "A burning pulse clamps fractional Haunt at zero");

        // After 200 + 400 = 600 ticks, the 600 ticks of grave moss are used up, so the altar has
        // no burn time left.
        ticks(h, a, 400);
        HauntManager.setValue(h.getLevel(), a.getBlockPos(), 10);
        ticks(h, a, 200);
        h.assertTrue(HauntManager.getValue(h.getLevel(), a.getBlockPos()) == 10,
            "An exhausted altar stops cleansing");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void stored_burn_inventory_and_tick_phases_survive_load_and_menu_sync(GameTestHelper h) {
        AltarOfPurityBlockEntity a = altar(h);
        a.getItems().setStackInSlot(0,
            new ItemStack(ModItems.PURE_ECTOPLASM.get(), 2));
        // The first ectoplasm is consumed on tick one, so 2,400 - 25 = 2,375 remain and one item
        // is still waiting.
        ticks(h, a, 25);
        CompoundTag saved = a.saveWithoutMetadata(h.getLevel().registryAccess());
        // Saves and reloads the same entity, so any field that is not saved would come back at its
        // reset value and fail the checks that follow.
        a.loadAdditional(saved, h.getLevel().registryAccess());
        h.assertTrue(a.getBurnTicks() == 2_375
                && a.getItems().getStackInSlot(0).getCount() == 1,
            "Saved fuel and accumulated time survive loading");
        // After 25 + 225 = 250 ticks the second item is not yet due. If the delay were lost on
        // load, it would already have been taken.
        ticks(h, a, 225);
        h.assertTrue(a.getItems().getStackInSlot(0).getCount() == 1,
            "Save/load retains the next-offering delay");
        // The 251st tick matches the 250-tick interval seen in the salt test.
        ticks(h, a, 1);
        h.assertTrue(a.getItems().getStackInSlot(0).isEmpty(),
            "Next offering is accepted at the original cadence");

        saved = a.saveWithoutMetadata(h.getLevel().registryAccess());
        saved.putInt("BurnTicks", 72_000);
        a.loadAdditional(saved, h.getLevel().registryAccess());
        ContainerData data = a.createMenuData();
        // 72,000 is 1 × 65,536 + 6,464. Data slot 0 holds the low 16 bits and slot 1 the high
        // bits. Masking with 0xFFFF removes the sign extension that a value above 32,767 would get
        // from short-sized syncing.
        h.assertTrue(((data.get(0) & 0xFFFF)
                | ((data.get(1) & 0xFFFF) << 16)) == 72_000,
            "Two vanilla data slots preserve burn reserves above signed-short range");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void menu_shift_click_and_break_drops_preserve_unspent_offerings(GameTestHelper h) {
        // helper.setBlock takes a position relative to the test structure, so the absolutePos
        // lookup below reaches the same block.
        h.setBlock(new BlockPos(7, 2, 7), ModBlocks.ALTAR_OF_PURITY.get());
        AltarOfPurityBlockEntity a = (AltarOfPurityBlockEntity) h.getLevel().getBlockEntity(
            h.absolutePos(new BlockPos(7, 2, 7)));
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.setPos(a.getBlockPos().getCenter());
        AltarOfPurityMenu m = new AltarOfPurityMenu(1, p.getInventory(), a);
        // Sets containerMenu so that the player counts as having this menu open, which the
        // stillValid checks below depend on.
        p.containerMenu = m;
        h.assertTrue(m.stillValid(p), "Nearby player can use the registered altar menu");
        // Inventory index 9 is the first main-inventory slot after the nine hotbar slots.
        p.getInventory().setItem(9, new ItemStack(ModItems.HOLY_SALT.get(), 4));
        // The test expects menu slot 2, the first slot after the altar's two, to be player
        // inventory slot 9. Shift-clicking it moves all four salt into the offering slot.
        m.quickMoveStack(p, 2);
        h.assertTrue(a.getItems().getStackInSlot(0).getCount() == 4
                && p.getInventory().getItem(9).isEmpty(),
            "Shift click inserts offerings without loss");
        // Menu slot 0 is the offering slot, so shift-clicking it moves the salt back to the
        // player.
        m.quickMoveStack(p, 0);
        h.assertTrue(a.getItems().getStackInSlot(0).isEmpty(),
            "Unspent offerings can be withdrawn");

        a.getItems().setStackInSlot(0, new ItemStack(ModItems.HOLY_SALT.get(), 4));
        // Replacing the altar with air must make the menu invalid and drop the four salt that were
        // not burned as item entities.
        h.getLevel().setBlock(a.getBlockPos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        h.assertFalse(m.stillValid(p), "Breaking altar invalidates menu");
        // Adds up the salt in item entities within two blocks of the altar, so a drop split into
        // several entities still counts as 4.
        int dropped = h.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(a.getBlockPos()).inflate(2.0),
            e -> e.getItem().is(ModItems.HOLY_SALT.get())).stream().mapToInt(e -> e.getItem().getCount()).sum();
        h.assertTrue(dropped == 4, "Breaking altar returns unspent offerings: " + dropped);
        p.discard();
        h.succeed();
    }
}
