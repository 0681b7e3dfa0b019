/*
 * Game tests for the dreamcatcher blocks. They check that protection belongs only to the player
 * who placed the block, and that the purified variant gives 100% against the regular 50%. They
 * also cover chunk unload/reload, block breaking, the sleep-event override, and the recipes and
 * book branch unlocked through SpectralInsight. Each test builds its scene through `place` or the
 * same steps inline, makes mock server players, asserts against the static `Dreamcatchers` and
 * `HauntEffects` state, then discards the players before `succeed` so they don't carry over into
 * later tests.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.blockentity.DreamcatcherBlockEntity;
import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.guide.EctceteraResearchMap;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.Dreamcatchers;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * With `PrefixGameTestTemplate(false)`, each test loads the structure named in `template` as-is,
 * without prefixing it with the class name.
 */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class DreamcatcherGameTests {
    /**
     * Converts the relative spot (x, 2, 3) to an absolute position and puts stone one block south
     * as the wall the decoration hangs on. It then calls `setPlacedBy` by hand, because `setBlock`
     * alone does not run the placement logic that records the placing player as owner. The cast
     * assumes the block creates a `DreamcatcherBlockEntity` at that position.
     */
    private static DreamcatcherBlockEntity place(GameTestHelper h, ServerPlayer p, int x) {
        BlockPos pos = h.absolutePos(new BlockPos(x, 2, 3));
        h.getLevel().setBlock(pos.south(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        BlockState state = ModBlocks.DREAMCATCHER.get().defaultBlockState();
        h.getLevel().setBlock(pos, state, Block.UPDATE_ALL);
        ModBlocks.DREAMCATCHER.get().setPlacedBy(h.getLevel(), pos, state, p, new ItemStack(ModItems.DREAMCATCHER.get()));
        return (DreamcatcherBlockEntity) h.getLevel().getBlockEntity(pos);
    }

    @GameTest(template = "deferred_items_test")
    public static void purified_protection_is_guaranteed_and_falls_back_when_unloaded(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        ServerPlayer other = h.makeMockServerPlayerInLevel();
        // A regular catcher at x=3 stays in place so that removing the purified one can be seen to
        // fall back to 50% rather than to 0.
        place(h, p, 3);
        // Repeats the `place` steps with the purified block at x=5, because the helper only places
        // the regular block.
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 3));
        h.getLevel().setBlock(pos.south(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        BlockState state = ModBlocks.PURIFIED_DREAMCATCHER.get().defaultBlockState();
        h.getLevel().setBlock(pos, state, Block.UPDATE_ALL);
        ModBlocks.PURIFIED_DREAMCATCHER.get().setPlacedBy(h.getLevel(), pos, state, p,
            new ItemStack(ModItems.PURIFIED_DREAMCATCHER.get()));
        DreamcatcherBlockEntity catcher = (DreamcatcherBlockEntity) h.getLevel().getBlockEntity(pos);
        h.assertTrue(Dreamcatchers.protectionPercent(p) == 100 && Dreamcatchers.protectionPercent(other) == 0,
            "Purified protection takes precedence and belongs only to its placer");
        // For every implemented kind, `perform` must return true and `consumeFeedback` must report
        // pending feedback, which shows the effect was intercepted. Kinds whose `implemented()` is
        // false are skipped.
        for (HauntEffectKind kind : HauntEffectKind.values()) if (kind.implemented()) {
            h.assertTrue(HauntEffects.perform(p, kind) && Dreamcatchers.consumeFeedback(p),
                "Purified protection catches every implemented good and bad effect before it runs");
        }
        // Reseeds the player's random with 0, 7919, 15838 and so on for 100 different flips.
        // `prevent` must return true for each one, and `consumeFeedback` clears the pending
        // feedback before the next round.
        for (int i = 0; i < 100; i++) {
            p.getRandom().setSeed(i * 7919L);
            h.assertTrue(Dreamcatchers.prevent(p), "Purified protection never fails a coin flip");
            Dreamcatchers.consumeFeedback(p);
        }

        // The state is saved before unloading so the same entity can be restored afterwards.
        CompoundTag saved = catcher.saveWithoutMetadata(h.getLevel().registryAccess());
        catcher.onChunkUnloaded();
        h.assertTrue(Dreamcatchers.protectionPercent(p) == 50,
            "Unloading purified decoration restores regular 50% protection");
        // Data is loaded first so that `onLoad` re-registers the restored owner at full strength.
        catcher.loadAdditional(saved, h.getLevel().registryAccess());
        catcher.onLoad();
        h.assertTrue(Dreamcatchers.protectionPercent(p) == 100 && p.getUUID().equals(catcher.owner()),
            "Saved purified decoration reloads with the same owner and strength");

        h.getLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        h.assertTrue(Dreamcatchers.protectionPercent(p) == 50,
            "Breaking purified decoration immediately restores the regular rate");
        // (3,2,3) is the regular catcher placed at the start, so removing it leaves the player
        // with no decoration at all.
        h.getLevel().setBlock(h.absolutePos(new BlockPos(3, 2, 3)), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        h.assertTrue(Dreamcatchers.protectionPercent(p) == 0, "Breaking all decorations removes protection");
        p.discard();
        other.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void purified_recipes_and_book_upgrade_share_the_dreamcatcher_secret(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        ResourceLocation direct = ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purified_dreamcatcher");
        ResourceLocation upgrade = ResourceLocation.fromNamespaceAndPath("mortal_expansion",
            "purified_dreamcatcher_upgrade");
        // Neither recipe may be craftable before any knowledge is learned.
        h.assertFalse(SpectralInsight.canCraft(p, direct) || SpectralInsight.canCraft(p, upgrade),
            "Both recipes require learned thread knowledge");
        // A single `learnPlayer` call with 1 must put both recipe ids into the player's recipe
        // book.
        SpectralInsight.learnPlayer(p, 1);
        h.assertTrue(p.getRecipeBook().contains(direct) && p.getRecipeBook().contains(upgrade),
            "Existing thread knowledge teaches both alternatives");

        CraftingRecipe conversion = (CraftingRecipe) h.getLevel().getRecipeManager().byKey(upgrade).orElseThrow().value();
        // In this 2x2 row-major input, the thread sits at index 1 (top right) and the Dreamcatcher
        // at index 2 (bottom left). The diagonal layout shows the upgrade matches regardless of
        // where the two items are placed.
        CraftingInput input = CraftingInput.of(2, 2, List.of(ItemStack.EMPTY,
            new ItemStack(ModItems.PURIFIED_ECTOTHREAD.get()), new ItemStack(ModItems.DREAMCATCHER.get()), ItemStack.EMPTY));
        h.assertTrue(conversion.matches(input, h.getLevel())
            && conversion.assemble(input, h.getLevel().registryAccess()).is(ModItems.PURIFIED_DREAMCATCHER.get()),
            "One existing Dreamcatcher plus one purified thread upgrades in any grid");

        CraftingRecipe recipe = (CraftingRecipe) h.getLevel().getRecipeManager().byKey(direct).orElseThrow().value();
        // In the 3x3 row-major grid, sticks fill the corners (indices 0, 2, 6, 8) and purified
        // thread fills the edges and centre (1, 3, 4, 5, 7).
        CraftingInput pattern = CraftingInput.of(3, 3, List.of(
            new ItemStack(Items.STICK), new ItemStack(ModItems.PURIFIED_ECTOTHREAD.get()),
            new ItemStack(Items.STICK), new ItemStack(ModItems.PURIFIED_ECTOTHREAD.get()),
            new ItemStack(ModItems.PURIFIED_ECTOTHREAD.get()), new ItemStack(ModItems.PURIFIED_ECTOTHREAD.get()),
            new ItemStack(Items.STICK), new ItemStack(ModItems.PURIFIED_ECTOTHREAD.get()), new ItemStack(Items.STICK)));
        h.assertTrue(recipe.matches(pattern, h.getLevel())
            && recipe.assemble(pattern, h.getLevel().registryAccess()).is(ModItems.PURIFIED_DREAMCATCHER.get()),
            "Direct recipe uses exactly five purified thread and four sticks");
        // `orElseThrow` fails the test with an exception if no node from `nodes(4)` has this
        // chapter key.
        EctceteraResearchMap.Node node = EctceteraResearchMap.nodes(4).stream()
            .filter(n -> n.chapter().key().equals("purified_dreamcatcher")).findFirst().orElseThrow();
        // These are the same `unlocked` arguments (2, 1) that open the regular dreamcatcher node
        // in the last test.
        h.assertTrue(node.parent().equals("dreamcatcher") && EctceteraResearchMap.unlocked("purified_dreamcatcher", 2, 1),
            "Purified variant branches from the regular Dreamcatcher with the same revelation");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void ownership_persists_and_unload_removal_disable_protection(GameTestHelper h) {
        ServerPlayer owner = h.makeMockServerPlayerInLevel();
        ServerPlayer other = h.makeMockServerPlayerInLevel();
        DreamcatcherBlockEntity catcher = place(h, owner, 3);
        h.assertTrue(Dreamcatchers.active(owner) && !Dreamcatchers.active(other), "Only the placer is protected");
        CompoundTag saved = catcher.saveWithoutMetadata(h.getLevel().registryAccess());
        // A new entity built from the same position and state, then loaded from the tag, shows the
        // owner comes from the saved data and not from the original object.
        DreamcatcherBlockEntity restored = new DreamcatcherBlockEntity(catcher.getBlockPos(), catcher.getBlockState());
        restored.loadAdditional(saved, h.getLevel().registryAccess());
        h.assertTrue(owner.getUUID().equals(restored.owner()), "Placer UUID survives save/load");

        // `onChunkUnloaded` must remove the protection, and the following `onLoad` must put it
        // back without placing anything again.
        catcher.onChunkUnloaded();
        h.assertFalse(Dreamcatchers.active(owner), "Unloaded decoration does not protect or force a load");
        catcher.onLoad();
        h.assertTrue(Dreamcatchers.active(owner), "Reload restores its owner protection");

        // `UPDATE_ALL` sends neighbour updates, so removing the stone behind the catcher must
        // break it. The check that the block is air confirms this.
        h.getLevel().setBlock(catcher.getBlockPos().south(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        h.assertTrue(h.getLevel().getBlockState(catcher.getBlockPos()).isAir() && !Dreamcatchers.active(owner),
            "Losing wall support breaks the decoration and removes protection immediately");
        owner.discard();
        other.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void a_single_coin_flip_blocks_positive_and_negative_events_without_stacking(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        // Two catchers owned by the same player.
        place(h, p, 3);
        place(h, p, 5);
        int caught = 0;
        // Each round compares `prevent` with the first boolean drawn from a fresh `RandomSource`
        // built with the same seed, so the player's random must yield the same first boolean. A
        // separate flip per catcher would catch about 75% of events and stop matching this
        // single-draw expectation.
        for (int i = 0; i < 200; i++) {
            boolean expected = RandomSource.create(i * 7919L).nextBoolean();
            p.getRandom().setSeed(i * 7919L);
            h.assertTrue(Dreamcatchers.prevent(p) == expected, "Multiple catchers use one exact 50% coin flip");
            if (expected) caught++;
            Dreamcatchers.consumeFeedback(p);
        }
        // The expected count is 100 catches out of 200 flips, and the bounds 70..130 allow for
        // spread in the seeded outcomes.
        h.assertTrue(caught > 70 && caught < 130, "Both caught and uncaught outcomes occur");
        // Finds the smallest seed whose first boolean is true, so that reseeding with it makes the
        // next `prevent` catch.
        long blockingSeed = 0;
        while (!RandomSource.create(blockingSeed).nextBoolean()) blockingSeed++;
        p.getRandom().setSeed(blockingSeed);
        h.assertTrue(HauntEffects.perform(p, HauntEffectKind.HIT) && Dreamcatchers.consumeFeedback(p),
            "A negative event is handled without its effect");

        // The book and the SUPERNATURAL tier are set up so that the Insight effect can run. The
        // seed is reset first, because the earlier flip consumed it.
        ItemStack book = EctceteraProgression.book(2);
        p.getInventory().setItem(0, book);
        PlayerHauntManager.setTier(p, HauntTier.SUPERNATURAL);
        p.getRandom().setSeed(blockingSeed);
        h.assertTrue(HauntEffects.perform(p, HauntEffectKind.SPECTRAL_INSIGHT) && Dreamcatchers.consumeFeedback(p)
            && SpectralInsight.secrets(book) == 0, "A positive Insight can be caught without revealing a secret or rerolling");

        h.getLevel().setBlock(h.absolutePos(new BlockPos(3, 2, 3)), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        h.getLevel().setBlock(h.absolutePos(new BlockPos(5, 2, 3)), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // The seed would normally catch, so a false result can only come from no catcher being
        // loaded.
        p.getRandom().setSeed(blockingSeed);
        h.assertFalse(Dreamcatchers.prevent(p), "Breaking the last loaded catcher stops interception");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void sleep_hook_overrides_only_nearby_monsters_for_the_owner(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        ServerPlayer other = h.makeMockServerPlayerInLevel();
        place(h, p, 3);
        // The bed at (2,2,2) sits next to the owner's catcher at (3,2,3).
        BlockPos pos = h.absolutePos(new BlockPos(2, 2, 2));
        for (Player.BedSleepingProblem problem : Player.BedSleepingProblem.values()) {
            CanPlayerSleepEvent event = new CanPlayerSleepEvent(p, pos, problem);
            NeoForge.EVENT_BUS.post(event);
            // A null problem means sleeping is allowed. Only NOT_SAFE may be cleared, and every
            // other problem must pass through unchanged.
            h.assertTrue(event.getProblem() == (problem == Player.BedSleepingProblem.NOT_SAFE ? null : problem),
                "Dreamcatcher preserves daytime, dimension, distance and blocked-bed restrictions");
        }
        // Another player at the same bed with NOT_SAFE must still be blocked.
        CanPlayerSleepEvent unowned = new CanPlayerSleepEvent(other, pos, Player.BedSleepingProblem.NOT_SAFE);
        NeoForge.EVENT_BUS.post(unowned);
        h.assertTrue(unowned.getProblem() != null, "Another player cannot use the placer protection");
        p.discard();
        other.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void thread_revelation_unlocks_dreamcatcher_recipe_and_book_branch(GameTestHelper h) {
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("mortal_expansion", "dreamcatcher");
        h.assertFalse(SpectralInsight.canCraft(p, id), "Dreamcatcher recipe starts as hidden knowledge");
        // Learning with 64 alone must not unlock the recipe, which the `perform` below is still
        // expected to reveal.
        SpectralInsight.learnPlayer(p, 64);
        // A tier-2 book in slot 0 and the SUPERNATURAL tier are set before
        // `SpectralInsight.perform`.
        ItemStack book = EctceteraProgression.book(2);
        p.getInventory().setItem(0, book);
        PlayerHauntManager.setTier(p, HauntTier.SUPERNATURAL);
        h.assertTrue(SpectralInsight.perform(p) && SpectralInsight.canCraft(p, id) && p.getRecipeBook().contains(id),
            "Ectothread revelation also awards Dreamcatcher");
        EctceteraResearchMap.Node node = EctceteraResearchMap.nodes(4).stream()
            .filter(n -> n.chapter().key().equals("dreamcatcher")).findFirst().orElseThrow();
        // The node must hang under "ectothread", stay locked with 0 and open with 1.
        h.assertTrue(node.parent().equals("ectothread")
            && !EctceteraResearchMap.unlocked("dreamcatcher", 2, 0)
            && EctceteraResearchMap.unlocked("dreamcatcher", 2, 1), "Book branch follows exactly the same secret bit");
        var recipe = (CraftingRecipe) h.getLevel().getRecipeManager().byKey(id).orElseThrow().value();
        // Same layout as the purified recipe: sticks in the corners, and Ectothread on the edges
        // and in the centre.
        CraftingInput input = CraftingInput.of(3, 3, java.util.List.of(
            new ItemStack(Items.STICK), new ItemStack(ModItems.ECTOTHREAD.get()), new ItemStack(Items.STICK),
            new ItemStack(ModItems.ECTOTHREAD.get()), new ItemStack(ModItems.ECTOTHREAD.get()), new ItemStack(ModItems.ECTOTHREAD.get()),
            new ItemStack(Items.STICK), new ItemStack(ModItems.ECTOTHREAD.get()), new ItemStack(Items.STICK)));
        h.assertTrue(recipe.matches(input, h.getLevel()) && recipe.assemble(input, h.getLevel().registryAccess()).is(ModItems.DREAMCATCHER.get()),
            "Four sticks and five Ectothread craft one Dreamcatcher");
        p.discard();
        h.succeed();
    }
}
