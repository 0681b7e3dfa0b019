/*
 * Game tests drive the Spectralite hoe through the server's real item-use path on a wheat crop and
 * check crop age, the Haunt value at the crop's position, personal Haunt and hoe damage
 * afterwards. Each test plants wheat on moist farmland with plant, builds a survival mock player
 * holding a hoe with farmer, and clicks with use. The tests cover full growth, running out of
 * Haunt, mature or unsupported targets, the Bloodstone hoe, a crop across a chunk border and
 * vetoes from event-bus listeners.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Template names are used without a class-name prefix, so every test loads the shared
 * deferred_items_test structure.
 */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class SpectralHoeGrowthGameTests {
    /**
     * Survival mode is set so that a creative player does not skip the charges and item costs the
     * tests measure.
     */
    private static ServerPlayer farmer(GameTestHelper h, BlockPos pos, Item hoe) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.setGameMode(GameType.SURVIVAL);
        p.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(hoe));
        return p;
    }

    /**
     * The chunks are loaded before any block is set so that Haunt reads and writes near the crop,
     * including the next column in the border test, hit loaded chunks.
     */
    private static void plant(GameTestHelper h, BlockPos pos) {
        // Shifting a block coordinate right by 4 gives its chunk coordinate, and the loop loads
        // the 3x3 chunks around the crop.
        for (int x = (pos.getX() >> 4) - 1; x <= (pos.getX() >> 4) + 1; x++) {
            for (int z = (pos.getZ() >> 4) - 1; z <= (pos.getZ() >> 4) + 1; z++) h.getLevel().getChunk(x, z);
        }
        // Farmland at full moisture keeps the wheat planted above it.
        h.getLevel().setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, FarmBlock.MAX_MOISTURE), Block.UPDATE_ALL);
        h.getLevel().setBlock(pos, Blocks.WHEAT.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * The click goes through the player's game-mode handler rather than calling the item directly,
     * so that event-bus listeners see it.
     */
    private static InteractionResult use(GameTestHelper h, ServerPlayer p, BlockPos pos) {
        return p.gameMode.useItemOn(p, h.getLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
    }

    @GameTest(template = "deferred_items_test")
    public static void one_right_click_matures_crop_and_pays_per_native_pulse(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 3, 5));
        plant(h, pos);
        ServerPlayer p = farmer(h, pos, ModItems.SPECTRALITE_HOE.get());
        HauntManager.setValue(h.getLevel(), pos, 40);
        PlayerHauntManager.setValue(p, 23);

        h.assertTrue(use(h, p, pos).consumesAction(), "Real right-click pipeline consumes the crop action");
        h.assertTrue(h.getLevel().getBlockState(pos).getValue(CropBlock.AGE) == 7,
                "One click applies bonemeal until wheat is mature");
        // Each pulse adds two to five ages and wheat stops at 7, so reaching age 7 takes 2 pulses
        // at best (5 then 2) and 4 at worst (2, 2, 2, then 1), which bounds the Haunt spent to
        // 2..4 at one point per pulse.
        int cost = 40 - HauntManager.getValue(h.getLevel(), pos);
        h.assertTrue(cost >= 2 && cost <= 4,
                "Haunt is paid per native two-to-five-stage bonemeal application");
        h.assertTrue(PlayerHauntManager.getValue(p) == 23 && p.getMainHandItem().getDamageValue() == 0,
                "Personal Haunt and hoe durability are not charged for growth");
        // The mock player is removed so that it does not stay in the level after the test.
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void insufficient_haunt_stops_without_overdraft_or_mature_charges(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 3, 5));
        plant(h, pos);
        ServerPlayer p = farmer(h, pos, ModItems.SPECTRALITE_HOE.get());

        // With one point, exactly one pulse can be paid, leaving the crop somewhere in age 2..5.
        HauntManager.setValue(h.getLevel(), pos, 1);
        use(h, p, pos);
        int age = h.getLevel().getBlockState(pos).getValue(CropBlock.AGE);
        h.assertTrue(age >= 2 && age <= 5 && HauntManager.getValue(h.getLevel(), pos) == 0,
                "One point pays one partial growth pulse and stops");
        // The second click, with the value now 0, must leave the age where the first one stopped.
        use(h, p, pos);
        h.assertTrue(h.getLevel().getBlockState(pos).getValue(CropBlock.AGE) == age,
                "Empty chunk cannot produce free growth");

        // The crop is reset to age 7 and the value refilled, so any drop would come from clicking
        // a mature crop.
        h.getLevel().setBlock(pos, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7), Block.UPDATE_ALL);
        HauntManager.setValue(h.getLevel(), pos, 10);
        use(h, p, pos);
        h.assertTrue(HauntManager.getValue(h.getLevel(), pos) == 10,
                "Mature crops cost nothing");

        // A stem at age 7 grows fruit on further bonemeal, so an unchanged value shows such clicks
        // are not charged.
        h.getLevel().setBlock(pos, Blocks.MELON_STEM.defaultBlockState().setValue(StemBlock.AGE, 7), Block.UPDATE_ALL);
        use(h, p, pos);
        h.assertTrue(HauntManager.getValue(h.getLevel(), pos) == 10,
                "Mature stems cannot be repeatedly charged to produce fruit");
        h.getLevel().setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        use(h, p, pos);
        h.assertTrue(HauntManager.getValue(h.getLevel(), pos) == 10,
                "Unsupported targets cost nothing");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void bloodstone_hoe_does_not_gain_the_spectralite_active_ability(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 3, 5));
        plant(h, pos);
        ServerPlayer p = farmer(h, pos, ModItems.BLOODSTONE_HOE.get());
        HauntManager.setValue(h.getLevel(), pos, 40);

        // The Bloodstone hoe must leave both the age and the value unchanged.
        use(h, p, pos);
        h.assertTrue(h.getLevel().getBlockState(pos).getValue(CropBlock.AGE) == 0 &&
                        HauntManager.getValue(h.getLevel(), pos) == 40,
                "Bloodstone remains a tilling tool without active crop growth");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void target_chunk_pays_even_when_player_stands_in_another_chunk(GameTestHelper h) {
        BlockPos base = h.absolutePos(new BlockPos(5, 3, 5));
        // Example: if base x is 37, 37 >> 4 = 2, so edge = 2 * 16 + 15 = 47, the last x of chunk
        // 2, and the crop at x 48 falls in chunk 3.
        int edge = (base.getX() >> 4) * 16 + 15;
        BlockPos pos = new BlockPos(edge + 1, base.getY(), base.getZ());
        plant(h, pos);
        ServerPlayer p = farmer(h, pos, ModItems.SPECTRALITE_HOE.get());
        // The player is moved back to x 47.5 after farmer centred him on the crop, so he stands in
        // the other chunk.
        p.setPos(edge + 0.5, pos.getY(), pos.getZ() + 0.5);
        // Zero at the player's position means any payment there would show as an underflow or a
        // wrong value, while the crop's chunk holds 20.
        HauntManager.setValue(h.getLevel(), p.blockPosition(), 0);
        HauntManager.setValue(h.getLevel(), pos, 20);

        use(h, p, pos);
        h.assertTrue(h.getLevel().getBlockState(pos).getValue(CropBlock.AGE) == 7,
                "Neighboring crop receives growth");
        h.assertTrue(HauntManager.getValue(h.getLevel(), p.blockPosition()) == 0 &&
                        HauntManager.getValue(h.getLevel(), pos) < 20,
                "Only clicked crop's chunk is charged");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void canceled_bonemeal_preserves_crop_and_haunt(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 3, 5));
        plant(h, pos);
        ServerPlayer p = farmer(h, pos, ModItems.SPECTRALITE_HOE.get());
        HauntManager.setValue(h.getLevel(), pos, 20);
        // The filter on this player and position keeps the listener from cancelling bonemeal
        // anywhere else.
        Consumer<BonemealEvent> cancel = event -> {
            if (event.getPlayer() == p && event.getPos().equals(pos)) event.setCanceled(true);
        };
        NeoForge.EVENT_BUS.addListener(cancel);
        try {
            use(h, p, pos);
            h.assertTrue(h.getLevel().getBlockState(pos).getValue(CropBlock.AGE) == 0 &&
                            HauntManager.getValue(h.getLevel(), pos) == 20,
                    "Framework veto consumes neither Haunt nor growth");
        } finally {
            // Unregistering in finally stops the veto from leaking into later clicks or other
            // tests, even when the assertion fails.
            NeoForge.EVENT_BUS.unregister(cancel);
        }

        // Cancelling the right-click event vetoes the whole interaction before the hoe acts,
        // unlike the bonemeal veto, which comes inside the growth step.
        Consumer<PlayerInteractEvent.RightClickBlock> deny = event -> {
            if (event.getEntity() == p && event.getPos().equals(pos)) event.setCanceled(true);
        };
        NeoForge.EVENT_BUS.addListener(deny);
        try {
            use(h, p, pos);
            h.assertTrue(h.getLevel().getBlockState(pos).getValue(CropBlock.AGE) == 0 &&
                            HauntManager.getValue(h.getLevel(), pos) == 20,
                    "Right-click protection also prevents growth and withdrawal");
        } finally {
            NeoForge.EVENT_BUS.unregister(deny);
            p.discard();
        }
        h.succeed();
    }
}
