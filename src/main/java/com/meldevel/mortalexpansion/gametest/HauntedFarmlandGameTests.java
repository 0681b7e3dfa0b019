/*
 * Game tests for haunted farmland. They check that spectral hoes turn dirt into it, that moisture
 * follows the haunt tier stored for the block position rather than the player's tier, and how
 * growth and hydration rates step up per tier. They also cover the Eldritch bonemeal bonus and the
 * return to dirt. Random ticks are called directly with a RandomSource seeded to 1 so outcomes
 * repeat. Positions go through absolutePos because blocks are set on the level directly.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.block.HauntedFarmlandBlock;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class HauntedFarmlandGameTests {
    /**
     * Survival mode matters here: creative players do not wear tools, and till() asserts exactly
     * one point of damage.
     */
    private static ServerPlayer farmer(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        return player;
    }

    /**
     * A fresh stack each call starts at damage 0. The use hits the top face at the block centre,
     * as a player clicking down on the soil would. The checks require normal success and exactly
     * one point of wear, so a special hoe adds no extra damage.
     */
    private static void till(GameTestHelper helper, ServerPlayer player, Item hoe, BlockPos pos) {
        ItemStack tool = new ItemStack(hoe);
        player.setItemInHand(InteractionHand.MAIN_HAND, tool);
        InteractionResult result = tool.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(pos.getCenter(), Direction.UP, pos, false)));
        helper.assertTrue(result.consumesAction(), "Normal hoe use succeeds");
        helper.assertTrue(tool.getDamageValue() == 1, "Exactly one normal tool wear");
    }

    @GameTest(template = "deferred_items_test")
    public static void only_spectral_hoes_create_haunted_soil_with_chunk_based_moisture(GameTestHelper helper) {
        ServerPlayer player = farmer(helper);
        BlockPos pos = helper.absolutePos(new BlockPos(5, 2, 5));
        // The player's own tier is set to the maximum to show it is ignored. The NATURAL position
        // tier below still gives moisture 0.
        PlayerHauntManager.setTier(player, HauntTier.ELDRITCH);
        for (Item hoe : new Item[]{ModItems.BLOODSTONE_HOE.get(), ModItems.SPECTRALITE_HOE.get()}) {
            // The block above is cleared each round because a hoe will not till dirt with a block
            // on top.
            helper.getLevel().setBlock(pos.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            helper.getLevel().setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            HauntManager.setTier(helper.getLevel(), pos, HauntTier.NATURAL);
            till(helper, player, hoe, pos);
            helper.assertTrue(helper.getLevel().getBlockState(pos).is(ModBlocks.HAUNTED_FARMLAND.get())
                    && helper.getLevel().getBlockState(pos).getValue(FarmBlock.MOISTURE) == 0,
                    "Special hoe marks soil; personal Haunt does not hydrate it");

            helper.getLevel().setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            // With the position tier raised to DEAD_RISING, the same hoe must till straight to
            // moisture 7.
            HauntManager.setTier(helper.getLevel(), pos, HauntTier.DEAD_RISING);
            till(helper, player, hoe, pos);
            helper.assertTrue(helper.getLevel().getBlockState(pos).getValue(FarmBlock.MOISTURE) == 7, "Above Supernatural tills fully moist");
        }

        // The position tier is still DEAD_RISING here, so the iron hoe must give plain farmland
        // even where the haunt is high.
        helper.getLevel().setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        till(helper, player, Items.IRON_HOE, pos);
        helper.assertTrue(helper.getLevel().getBlockState(pos).is(Blocks.FARMLAND), "Ordinary hoe does not gain the bonus");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void growth_rates_escalate_and_moisture_starts_above_supernatural(GameTestHelper helper) {
        // 17 is a ceiling: the first non-void tier must have a denominator of 16 or less, and each
        // later tier a smaller one. A smaller denominator means growth procs more often.
        int previous = 17;
        for (HauntTier tier : HauntTier.values()) {
            int rate = HauntedFarmlandBlock.growthDenominator(tier);
            if (tier.id() == 0) helper.assertTrue(rate == 0, "Void has no supernatural growth bonus");
            else {
                helper.assertTrue(rate > 0 && rate < previous, "Each higher tier grows more often");
                previous = rate;
            }
            // keepsMoist must be true exactly for tier ids above 2.
            helper.assertTrue(HauntedFarmlandBlock.keepsMoist(tier) == (tier.id() > 2), "Hydration starts strictly above Supernatural");
        }

        BlockPos pos = helper.absolutePos(new BlockPos(5, 2, 5));
        helper.getLevel().setBlock(pos.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Covers the soil so rain cannot reach it.
        helper.getLevel().setBlock(pos.above(6), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        HauntedFarmlandBlock soil = ModBlocks.HAUNTED_FARMLAND.get();
        HauntManager.setTier(helper.getLevel(), pos, HauntTier.SUPERNATURAL);
        // At SUPERNATURAL with no water and no rain, one random tick must lower moisture from 7 to
        // 6, as vanilla drying does.
        helper.getLevel().setBlock(pos, soil.defaultBlockState().setValue(FarmBlock.MOISTURE, FarmBlock.MAX_MOISTURE), Block.UPDATE_ALL);
        soil.randomTick(helper.getLevel().getBlockState(pos), helper.getLevel(), pos, RandomSource.create(1L));
        helper.assertTrue(helper.getLevel().getBlockState(pos).getValue(FarmBlock.MOISTURE) == 6, "Supernatural still dries normally without water");
        for (HauntTier tier : new HauntTier[]{HauntTier.DEAD_RISING, HauntTier.DEMONIC, HauntTier.ABOMINABLE, HauntTier.ELDRITCH}) {
            HauntManager.setTier(helper.getLevel(), pos, tier);
            // The default state starts at moisture 0, so reaching 7 after one tick shows each
            // higher tier hydrates on its own.
            helper.getLevel().setBlock(pos, soil.defaultBlockState(), Block.UPDATE_ALL);
            soil.randomTick(helper.getLevel().getBlockState(pos), helper.getLevel(), pos, RandomSource.create(1L));
            helper.assertTrue(helper.getLevel().getBlockState(pos).getValue(FarmBlock.MOISTURE) == 7, "High Haunt maintains full moisture without water or rain");
        }
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void eldritch_soil_applies_real_bonemeal_and_stops_at_mature_crops(GameTestHelper helper) {
        BlockPos pos = helper.absolutePos(new BlockPos(5, 2, 5));
        HauntedFarmlandBlock soil = ModBlocks.HAUNTED_FARMLAND.get();
        HauntManager.setTier(helper.getLevel(), pos, HauntTier.ELDRITCH);
        helper.getLevel().setBlock(pos, soil.defaultBlockState(), Block.UPDATE_ALL);
        helper.getLevel().setBlock(pos.above(), Blocks.WHEAT.defaultBlockState(), Block.UPDATE_ALL);
        // The check confirms that wheat accepts the haunted farmland subclass as soil before
        // growth is tested.
        helper.assertTrue(Blocks.WHEAT.defaultBlockState().canSurvive(helper.getLevel(), pos.above()), "Vanilla crops support the custom farmland subclass");

        soil.randomTick(helper.getLevel().getBlockState(pos), helper.getLevel(), pos, RandomSource.create(1L));
        int age = helper.getLevel().getBlockState(pos.above()).getValue(CropBlock.AGE);
        // Vanilla bonemeal adds a random 2 to 5 ages to a crop. An age in that range after one
        // tick from 0 shows a bonemeal step was applied, not a single normal growth step.
        helper.assertTrue(age >= 2 && age <= 5, "Bonus applies native bonemeal growth, not just one normal growth step");

        helper.getLevel().setBlock(pos.above(), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7), Block.UPDATE_ALL);
        // Age 7 is wheat's maximum, so applyBonemeal reports false instead of spending an attempt.
        helper.assertFalse(HauntedFarmlandBlock.applyBonemeal(helper.getLevel(), pos), "Mature crop does not consume repeated attempts");
        helper.getLevel().setBlock(pos.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        helper.assertFalse(HauntedFarmlandBlock.applyBonemeal(helper.getLevel(), pos), "Non-crop blocks are never fertilized");
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void drying_and_replacement_end_the_bonus(GameTestHelper helper) {
        BlockPos pos = helper.absolutePos(new BlockPos(5, 2, 5));
        HauntedFarmlandBlock soil = ModBlocks.HAUNTED_FARMLAND.get();
        HauntManager.setTier(helper.getLevel(), pos, HauntTier.VOID);
        var stored = soil.defaultBlockState().setValue(FarmBlock.MOISTURE, 4);
        // The state is encoded to JSON and decoded back with the vanilla codec. The result must
        // still be the haunted block with moisture 4.
        var encoded = BlockState.CODEC.encodeStart(JsonOps.INSTANCE, stored).getOrThrow();
        var restored = BlockState.CODEC.parse(JsonOps.INSTANCE, encoded).getOrThrow();
        helper.assertTrue(restored.is(soil) && restored.getValue(FarmBlock.MOISTURE) == 4, "Native saved-block codec retains haunted identity and moisture");

        // Moisture 0 at VOID tier, with air above and a roof six blocks up: one tick must turn it
        // to dirt, as dry empty vanilla farmland does.
        helper.getLevel().setBlock(pos, soil.defaultBlockState(), Block.UPDATE_ALL);
        helper.getLevel().setBlock(pos.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Covers the soil so rain cannot reach it.
        helper.getLevel().setBlock(pos.above(6), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        soil.randomTick(helper.getLevel().getBlockState(pos), helper.getLevel(), pos, RandomSource.create(1L));
        helper.assertTrue(helper.getLevel().getBlockState(pos).is(Blocks.DIRT), "Dry empty soil returns to dirt normally");

        // Vanilla farmland with a crop on top replaces the haunted block at the same spot, and
        // applyBonemeal must then refuse it.
        helper.getLevel().setBlock(pos, Blocks.FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, FarmBlock.MAX_MOISTURE), Block.UPDATE_ALL);
        helper.getLevel().setBlock(pos.above(), Blocks.WHEAT.defaultBlockState(), Block.UPDATE_ALL);
        helper.assertFalse(HauntedFarmlandBlock.applyBonemeal(helper.getLevel(), pos), "Replacing it with ordinary farmland does not retain hidden provenance");
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test", timeoutTicks = 40)
    public static void covering_high_haunt_soil_still_returns_it_to_dirt(GameTestHelper helper) {
        BlockPos pos = helper.absolutePos(new BlockPos(5, 2, 5));
        HauntManager.setTier(helper.getLevel(), pos, HauntTier.ELDRITCH);
        helper.getLevel().setBlock(pos, ModBlocks.HAUNTED_FARMLAND.get().defaultBlockState().setValue(FarmBlock.MOISTURE, FarmBlock.MAX_MOISTURE), Block.UPDATE_ALL);
        // A solid block directly on top makes farmland unable to survive, even at full moisture
        // and Eldritch tier.
        helper.getLevel().setBlock(pos.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // The three-tick delay gives the block's scheduled update time to run before the check.
        // timeoutTicks = 40 bounds the wait.
        helper.runAfterDelay(3L, () -> {
            helper.assertTrue(helper.getLevel().getBlockState(pos).is(Blocks.DIRT), "Moisture cannot override native farmland survival");
            helper.succeed();
        });
    }
}
