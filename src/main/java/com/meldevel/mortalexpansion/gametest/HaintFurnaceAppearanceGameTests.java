/*
 * Game test that steps a Haint furnace's server tick by hand and checks that its HAUNT_POWERED
 * block state follows how it is actually cooking. Haunt at the furnace position chooses between
 * Haunt-powered and fuel-powered cooking; the test uses 40 for one side of the tier and 10 for the
 * other. The saved BurnTime shows whether fuel was spent, and a timestamp in persistent data
 * pauses cooking.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.block.HaintFurnaceBlock;
import com.meldevel.mortalexpansion.blockentity.HauntFurnaceBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class HaintFurnaceAppearanceGameTests {
    /**
     * Calls serverTick directly with the current block state, so each call advances the furnace by
     * exactly one tick without waiting on the level.
     */
    private static void tick(GameTestHelper h, HauntFurnaceBlockEntity f) {
        HauntFurnaceBlockEntity.serverTick(h.getLevel(), f.getBlockPos(), h.getLevel().getBlockState(f.getBlockPos()), f);
    }

    @GameTest(template = "deferred_items_test")
    public static void ghast_eyes_follow_actual_haunt_cooking_and_clear_when_idle_fueled_or_paused(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(4, 2, 4));
        BlockState state = ModBlocks.HAINT_FURNACE.get().defaultBlockState()
                .setValue(AbstractFurnaceBlock.FACING, Direction.SOUTH);
        h.getLevel().setBlock(pos, state, Block.UPDATE_ALL);
        HauntFurnaceBlockEntity f = (HauntFurnaceBlockEntity) h.getLevel().getBlockEntity(pos);
        // 40 Haunt at the furnace position is expected to reach the tier that cooks on Haunt
        // instead of fuel.
        HauntManager.setValue(h.getLevel(), pos, 40);
        // Slot 0 holds the raw iron to smelt and slot 1 holds the coal fuel.
        f.setItem(0, new ItemStack(Items.RAW_IRON, 3));
        f.setItem(1, new ItemStack(Items.COAL));

        tick(h, f);
        h.assertTrue(h.getLevel().getBlockState(pos).getValue(HaintFurnaceBlock.HAUNT_POWERED),
                "Demonic-tier cooking selects the ghast-eyed front");
        // BurnTime from the saved NBT serves as a baseline. An unchanged value after the next tick
        // shows that Haunt-powered cooking left the fuel untouched.
        int burn = f.saveWithoutMetadata(h.getLevel().registryAccess()).getInt("BurnTime");
        tick(h, f);
        h.assertTrue(f.saveWithoutMetadata(h.getLevel().registryAccess()).getInt("BurnTime") == burn,
                "Haunt-powered rendering agrees with preserved fuel time");

        f.setItem(0, ItemStack.EMPTY);
        tick(h, f);
        h.assertFalse(h.getLevel().getBlockState(pos).getValue(HaintFurnaceBlock.HAUNT_POWERED),
                "An idle Haint furnace does not display ghast eyes");

        f.setItem(0, new ItemStack(Items.RAW_IRON, 3));
        // 10 Haunt falls below the tier, so this tick must burn fuel: BurnTime drops below the
        // baseline and the eyes clear.
        HauntManager.setValue(h.getLevel(), pos, 10);
        tick(h, f);
        h.assertTrue(!h.getLevel().getBlockState(pos).getValue(HaintFurnaceBlock.HAUNT_POWERED)
                && f.saveWithoutMetadata(h.getLevel().registryAccess()).getInt("BurnTime") < burn,
                "Fuel-powered cooking uses the ordinary front and spends fuel time");

        HauntManager.setValue(h.getLevel(), pos, 40);
        tick(h, f);
        h.assertTrue(h.getLevel().getBlockState(pos).getValue(HaintFurnaceBlock.HAUNT_POWERED),
                "Crossing the tier threshold resumes ghast-eyed cooking");

        // Interference is set to last 200 ticks past the overworld's game time, so cooking is
        // paused on the next tick. FACING must stay SOUTH while the eyes clear.
        f.getPersistentData().putLong("MortalExpansionInterferenceUntil",
                h.getLevel().getServer().overworld().getGameTime() + 200L);
        tick(h, f);
        h.assertTrue(!h.getLevel().getBlockState(pos).getValue(HaintFurnaceBlock.HAUNT_POWERED)
                && h.getLevel().getBlockState(pos).getValue(AbstractFurnaceBlock.FACING) == Direction.SOUTH,
                "Paused cooking clears the eyes without rotating the furnace");
        h.succeed();
    }
}
