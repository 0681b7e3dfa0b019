/*
 * Game tests for the ectoplasmic generator's haunt output. Each test places a generator and calls
 * its serverTick directly; the burn helper takes energy out before every tick. The tests check
 * that raw and pure ectoplasm add 100 and 300 hundredths of haunt exactly on the tick their 1000-
 * or 2000-tick burn ends, and that a 200,000 energy buffer stops both progress and haunt. They
 * also check that a save and load round trip, even with BurnHaunt removed, neither repeats nor
 * loses the emission, and that the total clamps at 6900 hundredths.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.EctoplasmicGeneratorBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class GeneratorHauntGameTests {
    /**
     * Places the generator at relative (7, 2, 7) and casts its block entity, so each test gets a
     * new generator at the same spot.
     */
    private static EctoplasmicGeneratorBlockEntity generator(GameTestHelper h) {
        BlockPos rel = new BlockPos(7, 2, 7);
        h.setBlock(rel, ModBlocks.ECTOPLASMIC_GENERATOR.get());
        return (EctoplasmicGeneratorBlockEntity) h.getLevel().getBlockEntity(h.absolutePos(rel));
    }

    private static void tick(GameTestHelper h, EctoplasmicGeneratorBlockEntity g) {
        EctoplasmicGeneratorBlockEntity.serverTick(h.getLevel(),
                g.getBlockPos(), g.getBlockState(), g);
    }

    private static void burn(GameTestHelper h, EctoplasmicGeneratorBlockEntity g, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Drain stored energy each tick so a full buffer never pauses the burn.
            g.getEnergyStorage().extractEnergy(2000, false);
            tick(h, g);
        }
    }

    @GameTest(template = "deferred_items_test")
    public static void each_fuel_emits_its_haunt_once_on_actual_burn_completion(GameTestHelper h) {
        var g = generator(h);
        BlockPos pos = g.getBlockPos();
        // Type 0 is raw and type 1 is pure ectoplasm; the same generator is reused, so the
        // assertion at the end of each round confirms the previous burn is fully over.
        for (int type = 0; type < 2; type++) {
            HauntManager.setValue(h.getLevel(), pos, 30);
            // Thirty whole points plus 7 hundredths gives 3007. The odd fraction shows that an
            // emission adds to the stored hundredths instead of replacing or rounding them.
            HauntManager.addHundredths(h.getLevel(), pos, 7L);
            g.getItems().setStackInSlot(0, new ItemStack(type == 0
                    ? ModItems.RAW_ECTOPLASM.get()
                    : ModItems.PURE_ECTOPLASM.get()));
            int ticks = type == 0
                    ? 1000
                    : 2000;
            // Stopping one tick short leaves one tick of burn, for example 999 ticks of a
            // 1000-tick raw burn.
            burn(h, g, ticks - 1);
            h.assertTrue(g.getBurnTicksRemaining() == 1
                            && HauntManager.getHundredths(h.getLevel(), pos) == 3007,
                    "No Haunt is emitted before fuel finishes");
            // The final tick completes the burn: raw must give 3007 + 100 = 3107 and pure 3007 +
            // 300 = 3307.
            burn(h, g, 1);
            h.assertTrue(HauntManager.getHundredths(h.getLevel(), pos)
                            == 3007 + (type == 0 ? 100 : 300),
                    "Raw adds one point and purified adds three, preserving fractions");
            // One more tick with the slot now empty must not relight the generator or emit again.
            tick(h, g);
            h.assertTrue(g.getItems().getStackInSlot(0).isEmpty() && !g.isBurning(),
                    "One consumed item cannot generate again");
        }
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void full_energy_buffers_pause_burning_and_do_not_emit_haunt(GameTestHelper h) {
        var g = generator(h);
        BlockPos pos = g.getBlockPos();
        HauntManager.setValue(h.getLevel(), pos, 10);
        // Stored energy is set by editing the saved tag's Energy entry and loading it back into
        // the same block entity.
        var tag = g.saveWithoutMetadata(h.getLevel().registryAccess());
        tag.putInt("Energy", 200_000);
        g.loadAdditional(tag, h.getLevel().registryAccess());
        g.getItems().setStackInSlot(0, new ItemStack(ModItems.RAW_ECTOPLASM.get()));

        tick(h, g);
        // Both ticks run without draining energy, so a remaining count of 1000 (the raw burn
        // length) shows no progress was made.
        tick(h, g);
        h.assertTrue(g.getBurnTicksRemaining() == 1000
                        && HauntManager.getValue(h.getLevel(), pos) == 10,
                "Full generator emits neither progress nor Haunt");
        // With energy drained, 1000 ticks complete the raw burn and the value rises from 10 to 11.
        burn(h, g, 1000);
        h.assertTrue(HauntManager.getValue(h.getLevel(), pos) == 11,
                "Resumed generation eventually emits one payment");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void saved_and_legacy_burns_resume_without_duplicate_emissions_and_respect_cap(
            GameTestHelper h) {
        var g = generator(h);
        BlockPos pos = g.getBlockPos();
        HauntManager.setValue(h.getLevel(), pos, 20);
        g.getItems().setStackInSlot(0, new ItemStack(ModItems.PURE_ECTOPLASM.get()));
        // The save and reload after 10 ticks fall in the middle of the 2000-tick pure burn; 10 +
        // 1990 ticks finish it, and 20 + 3 = 23.
        burn(h, g, 10);
        var tag = g.saveWithoutMetadata(h.getLevel().registryAccess());
        g.loadAdditional(tag, h.getLevel().registryAccess());
        burn(h, g, 1990);
        h.assertTrue(HauntManager.getValue(h.getLevel(), pos) == 23,
                "Saved purified burn retains its three-point output");

        // This reload happens after the burn has finished, so the extra tick after it must leave
        // the value at 23.
        tag = g.saveWithoutMetadata(h.getLevel().registryAccess());
        g.loadAdditional(tag, h.getLevel().registryAccess());
        tick(h, g);
        h.assertTrue(HauntManager.getValue(h.getLevel(), pos) == 23,
                "Loading a finished burn cannot re-emit");

        // An active save without the BurnHaunt tag stands in for a legacy save.
        // The normal value is emitted at completion and no more than the cap.
        g.getItems().setStackInSlot(0, new ItemStack(ModItems.RAW_ECTOPLASM.get()));
        burn(h, g, 10);
        tag = g.saveWithoutMetadata(h.getLevel().registryAccess());
        tag.remove("BurnHaunt");
        g.loadAdditional(tag, h.getLevel().registryAccess());
        // The value is set after loading to 68 points plus 50 hundredths (6850). Raw output would
        // make 6950, so the expected 6900 is the clamped maximum.
        HauntManager.setValue(h.getLevel(), pos, 68);
        HauntManager.addHundredths(h.getLevel(), pos, 50L);
        // Together with the 10 ticks before the save, 990 ticks make up the full 1000-tick raw
        // burn.
        burn(h, g, 990);
        h.assertTrue(HauntManager.getHundredths(h.getLevel(), pos) == 6900,
                "Legacy active fuel gains its normal output and clamps at Haunt maximum");
        h.succeed();
    }
}
