/*
 * Drives the Insight system through mock server players. It sets Haunt tiers with
 * PlayerHauntManager, puts guide books from EctceteraProgression in the inventory, calls
 * SpectralInsight.perform, learnPlayer or absorb, and then reads back the book's secret bitmask
 * and the player's ECTCETERA_KNOWLEDGE attachment. Other tests open real crafting, smithing and
 * crafter blocks and check that outputs appear only once knowledge is learned. They also check
 * that knowledge survives NBT save/load, the JSON codec and the network stream codec, and that the
 * guide's filtered chapter list keeps consistent page offsets. Each test spawns its own players
 * and discards them before calling succeed.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.guide.EctceteraGuide;
import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.guide.InsightSecret;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** End-to-end coverage for Insight tiers, recipe knowledge locks, persistence and sync. */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class SpectralInsightGameTests {
    /**
     * Walks one player up the Haunt tiers and checks the cumulative secret bitmask after every
     * perform call. The test expects false wherever nothing new should be revealed, so a false
     * result at an unchanged tier shows the tier gating.
     */
    @GameTest(template = "deferred_items_test")
    public static void aware_books_reveal_secrets_gradually_with_both_tier_rules(GameTestHelper h) {
        var p = h.makeMockServerPlayerInLevel();
        // The tier-1 book still gets bit 0x40 at Eldritch, and that bit is the only one this step
        // checks.
        var book = EctceteraProgression.book(1);
        p.getInventory().setItem(0, book);
        PlayerHauntManager.setTier(p, HauntTier.ELDRITCH);
        h.assertTrue(SpectralInsight.perform(p) && (SpectralInsight.secrets(book) & 0x40) != 0,
                "A Bone book can receive the first research whisper before awareness");

        // A fresh tier-2 book replaces the first one, so the bit totals below start from this
        // book's own bits; the player's attachment keeps whatever it already holds.
        book = EctceteraProgression.book(2);
        p.getInventory().setItem(0, book);
        PlayerHauntManager.setTier(p, HauntTier.NATURAL);
        h.assertFalse(SpectralInsight.perform(p), "Awareness alone does not bypass personal Haunt thresholds");
        // Natural failed above, so Supernatural is the lowest tier that lets this book teach its
        // first family.
        PlayerHauntManager.setTier(p, HauntTier.SUPERNATURAL);
        h.assertTrue(SpectralInsight.perform(p), "First Insight teaches Ectothread");
        // 65 is 0x40 | 0x01: the earlier bit plus one new bit, and the player's attachment must
        // equal the book's value exactly.
        h.assertTrue(SpectralInsight.secrets(book) == 65
                && p.getData(ModAttachments.ECTCETERA_KNOWLEDGE) == 65,
                "One event reveals only one family");
        // Still at Supernatural, a second perform must return false because nothing further
        // unlocks at this tier.
        h.assertFalse(SpectralInsight.perform(p), "Next family waits for Dead Rising");
        PlayerHauntManager.setTier(p, HauntTier.DEAD_RISING);
        h.assertTrue(SpectralInsight.perform(p), "Ghost Garb follows thread knowledge");
        PlayerHauntManager.setTier(p, HauntTier.DEMONIC);
        h.assertTrue(SpectralInsight.perform(p), "Raw upgraded book can reveal Haint weaving");
        // 71 is 65 + 0x02 + 0x04, one bit from each of the two performs above.
        h.assertTrue(SpectralInsight.secrets(book) == 71,
                "Thread and both garb types remembered");
        PlayerHauntManager.setTier(p, HauntTier.ELDRITCH);
        // 87 is 71 + 0x10, while bits 0x08 and 0x20 stay clear on this tier-2 book.
        h.assertTrue(SpectralInsight.perform(p) && SpectralInsight.secrets(book) == 87,
                "Raw book reveals Impurity but still excludes Spectralite Haint and Purity");

        // The copy carries the secret bits over, and only ECTCETERA_TIER rises to 3, so the
        // remaining bits open at the same Eldritch Haunt tier.
        var upgraded = book.copy();
        upgraded.set(ModDataComponents.ECTCETERA_TIER.get(), 3);
        p.getInventory().setItem(0, upgraded);
        // 95 is 87 + 0x08.
        h.assertTrue(SpectralInsight.perform(p) && SpectralInsight.secrets(upgraded) == 95,
                "Purified awareness enables Spectralite Haint secret");
        // Unlike the earlier same-tier case (Dead Rising wait), a second Insight at the same Haunt
        // tier succeeds here. 127 = 0x7F adds Purity (0x20).
        h.assertTrue(SpectralInsight.perform(p) && SpectralInsight.secrets(upgraded) == 127,
                "A separate Insight reveals Purity after Impurity");
        // With all seven bits (0x7F) set, perform must report false.
        h.assertFalse(SpectralInsight.perform(p), "No repeated fake revelation after all secrets are known");
        p.discard();
        h.succeed();
    }
    @GameTest(template = "deferred_items_test")
    public static void manual_crafting_stays_locked_until_insight_and_consumes_normally(GameTestHelper h) {
        var p = h.makeMockServerPlayerInLevel();
        var pos = h.absolutePos(new BlockPos(4, 2, 4));
        h.getLevel().setBlock(pos, Blocks.CRAFTING_TABLE.defaultBlockState(), Block.UPDATE_ALL);
        // The menu is built by hand and assigned to p.containerMenu below, so learnPlayer can find
        // and refresh it.
        var menu = new CraftingMenu(1, p.getInventory(), ContainerLevelAccess.create(h.getLevel(), pos));
        p.containerMenu = menu;
        // Slot 0 is the result and slots 1 to 9 are the grid, so i == 5 puts raw ectoplasm in the
        // center, surrounded by eight string.
        for (int i = 1; i <= 9; i++) menu.getSlot(i).set(new ItemStack(i == 5 ? ModItems.RAW_ECTOPLASM.get() : Items.STRING));
        // slotsChanged recomputes the result slot. While the recipe is locked, the result must
        // stay empty and the inputs untouched.
        menu.slotsChanged(menu.getSlot(1).container);
        h.assertTrue(menu.getSlot(0).getItem().isEmpty(), "Knowing the pattern cannot bypass knowledge lock");
        h.assertTrue(menu.getSlot(5).getItem().getCount() == 1, "Locked crafting preserves input");
        // No slotsChanged call follows, so learnPlayer itself must update the open menu's result.
        SpectralInsight.learnPlayer(p, 1);
        h.assertTrue(menu.getSlot(0).getItem().is(ModItems.ECTOTHREAD.get()), "Learning refreshes an already-open crafting table");
        // remove followed by onTake mirrors a player taking the result. onTake is what consumes
        // the grid, which empties slot 5 and leaves 8 thread in the output.
        var output = menu.getSlot(0).remove(1);
        menu.getSlot(0).onTake(p, output);
        h.assertTrue(output.getCount() == 8 && menu.getSlot(5).getItem().isEmpty(),
                "Unlocked recipe gives eight and consumes materials normally");
        for (int i = 1; i <= 9; i++) menu.getSlot(i).set(ItemStack.EMPTY);
        // Slots 1, 3, 4 and 6 are the two top corners and the two middle sides of the grid, which
        // is a boots shape.
        for (int slot : new int[]{1, 3, 4, 6}) menu.getSlot(slot).set(new ItemStack(ModItems.ECTOTHREAD.get()));
        menu.slotsChanged(menu.getSlot(1).container);
        h.assertTrue(menu.getSlot(0).getItem().isEmpty(), "Ghost Garb remains locked after learning only thread");
        SpectralInsight.learnPlayer(p, 2);
        h.assertTrue(menu.getSlot(0).getItem().is(ModItems.GHOST_GARB_BOOTS.get()),
                "Ghost knowledge unlocks the normal armor pattern");
        // Slots 1 to 4 of the player's 2x2 inventory grid, all filled with planks, form the
        // vanilla crafting table recipe; this checks that the lock leaves vanilla recipes alone.
        p.containerMenu = p.inventoryMenu;
        for (int i = 1; i <= 4; i++) p.inventoryMenu.getSlot(i).set(new ItemStack(Items.OAK_PLANKS));
        p.inventoryMenu.slotsChanged(p.inventoryMenu.getSlot(1).container);
        h.assertTrue(p.inventoryMenu.getSlot(0).getItem().is(Items.CRAFTING_TABLE),
                "Unrelated inventory-grid recipes remain available");
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void smithing_requires_each_secret_and_preserves_base_components(GameTestHelper h) {
        var p = h.makeMockServerPlayerInLevel();
        // SmithingMenu slots are 0 template, 1 base, 2 addition and 3 result; the template slot
        // stays empty throughout.
        var menu = new SmithingMenu(1, p.getInventory());
        p.containerMenu = menu;
        var base = new ItemStack(ModItems.GHOST_GARB_HELMET.get());
        // The custom name marks the base stack so the result can be checked for carried-over
        // components.
        base.set(DataComponents.CUSTOM_NAME, Component.literal("Remember me"));
        menu.getSlot(1).set(base);
        menu.getSlot(2).set(new ItemStack(ModItems.PURE_ECTOPLASM.get()));
        menu.createResult();
        h.assertTrue(menu.getSlot(3).getItem().isEmpty() && menu.getSlot(1).hasItem(),
                "Smithing cannot bypass Haint knowledge");
        // As with crafting, learnPlayer must refresh the open smithing result without another
        // createResult call.
        SpectralInsight.learnPlayer(p, 7);
        h.assertTrue(menu.getSlot(3).getItem().is(ModItems.HAINT_GARB_HELMET.get())
                        && menu.getSlot(3).getItem().getHoverName().getString().equals("Remember me"),
                "Learning refreshes smithing and keeps base name");
        // The second stage swaps in a Haint helmet as base and a Spectralite helmet as addition;
        // the earlier learn call must not be enough for this pair.
        menu.getSlot(1).set(new ItemStack(ModItems.HAINT_GARB_HELMET.get()));
        menu.getSlot(2).set(new ItemStack(ModItems.SPECTRALITE_HELMET.get()));
        menu.createResult();
        h.assertTrue(menu.getSlot(3).getItem().isEmpty(), "Combined armor has its own knowledge lock");
        SpectralInsight.learnPlayer(p, 8);
        h.assertTrue(menu.getSlot(3).getItem().is(ModItems.SPECTRALITE_HAINT_HELMET.get()),
                "Combined secret unlocks smithing");
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void knowledge_survives_saved_and_network_roundtrips_and_book_upgrades(GameTestHelper h) {
        var p = h.makeMockServerPlayerInLevel();
        var book = EctceteraProgression.book(2);
        // The book's secrets are set directly to 7, and absorb copies them into the player's
        // attachment.
        book.set(ModDataComponents.ECTCETERA_SECRETS.get(), 7);
        SpectralInsight.absorb(p, book);
        // Save, then zero the attachment, then load: only a value restored from the saved tag can
        // bring it back to 7.
        var saved = p.saveWithoutId(new CompoundTag());
        p.setData(ModAttachments.ECTCETERA_KNOWLEDGE, 0);
        p.load(saved);
        h.assertTrue(p.getData(ModAttachments.ECTCETERA_KNOWLEDGE) == 7,
                "Learned knowledge survives save/load");

        // A 2x1 grid holding the tier-2 book and pure ectoplasm must match a crafting recipe;
        // orElseThrow fails the test when none matches, and the assembled result must be a tier-3
        // book.
        var input = CraftingInput.of(2, 1, List.of(book, new ItemStack(ModItems.PURE_ECTOPLASM.get())));
        var recipe = h.getLevel().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, h.getLevel()).orElseThrow();
        var upgraded = recipe.value().assemble(input, h.getLevel().registryAccess());
        h.assertTrue(EctceteraProgression.tier(upgraded) == 3
                        && SpectralInsight.secrets(upgraded) == 7,
                "Book upgrading preserves secrets");
        // RegistryOps gives the item codec registry access while encoding to JSON; the stack is
        // encoded and parsed straight back.
        var ops = RegistryOps.create(JsonOps.INSTANCE, h.getLevel().registryAccess());
        var restored = ItemStack.CODEC.parse(ops, ItemStack.CODEC.encodeStart(ops, upgraded).getOrThrow()).getOrThrow();
        h.assertTrue(SpectralInsight.secrets(restored) == 7,
                "Book secrets persist");
        // The stream codec writes registry-backed item data, so the buffer must carry the level's
        // registry access.
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), h.getLevel().registryAccess());
        // The Unpooled Netty buffer is still released in finally, so a failed assertion does
        // not leak it.
        try {
            ItemStack.STREAM_CODEC.encode(buffer, upgraded);
            h.assertTrue(SpectralInsight.secrets(ItemStack.STREAM_CODEC.decode(buffer))
                            == 7,
                    "Client receives secret bits");
        } finally { buffer.release(); }
        p.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void legacy_books_and_existing_recipe_unlocks_retain_knowledge(GameTestHelper h) {
        // Guides without per-book secrets and recipes unlocked before the knowledge attachment
        // must both carry their knowledge over to the player.
        var p = h.makeMockServerPlayerInLevel();
        // A freshly created BOOK_OF_ECTCETERA stack, with no secrets set here, must grant 15: all
        // four low bits.
        SpectralInsight.absorb(p, new ItemStack(ModItems.BOOK_OF_ECTCETERA.get()));
        h.assertTrue(p.getData(ModAttachments.ECTCETERA_KNOWLEDGE)
                        == 15,
                "Unmarked legacy full guides retain all knowledge");
        var other = h.makeMockServerPlayerInLevel();
        // Only the first recipe of GHOST_GARB is awarded, so the login step must set a
        // prerequisite bit as well, and both low bits (mask 3) are checked.
        var existing = InsightSecret.GHOST_GARB.recipes().getFirst();
        other.awardRecipes(List.of(h.getLevel().getRecipeManager().byKey(existing).orElseThrow()));
        // The login handler is called directly with a constructed event rather than through the
        // event bus.
        SpectralInsight.login(new PlayerEvent.PlayerLoggedInEvent(other));
        h.assertTrue((other.getData(ModAttachments.ECTCETERA_KNOWLEDGE)
                        & 3) == 3,
                "Previously unlocked recipes migrate with prerequisites");
        var shared = EctceteraProgression.book(2);
        shared.set(ModDataComponents.ECTCETERA_SECRETS.get(), 7);
        SpectralInsight.absorb(other, shared);
        // Masking with 7 lets the check pass whatever bits other already held from the login
        // migration.
        h.assertTrue((other.getData(ModAttachments.ECTCETERA_KNOWLEDGE)
                        & 7) == 7,
                "A learned book can teach another player");

        var mixed = h.makeMockServerPlayerInLevel();
        // mixed holds a fresh tier-2 book in slot 0 and an unmarked legacy guide in slot 1.
        mixed.getInventory().setItem(0, EctceteraProgression.book(2));
        mixed.getInventory().setItem(1, new ItemStack(ModItems.BOOK_OF_ECTCETERA.get()));
        PlayerHauntManager.setTier(mixed, HauntTier.ELDRITCH);
        // A single perform at Eldritch must keep all four legacy low bits and also add 0x40.
        h.assertTrue(SpectralInsight.perform(mixed)
                        && (mixed.getData(ModAttachments.ECTCETERA_KNOWLEDGE)
                        & 0xf) == 15
                        && (mixed.getData(ModAttachments.ECTCETERA_KNOWLEDGE)
                        & 0x40) != 0,
                "Legacy weaving knowledge is retained while the research whisper is revealed first");
        p.discard(); other.discard(); mixed.discard(); h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void guide_hides_recipes_until_the_book_knows_them(GameTestHelper h) {
        // With first argument 2 and secret bits 0, none of the three chapter keys may appear; with
        // bits 7, the haint_garb chapter must appear.
        h.assertFalse(EctceteraGuide.chapters(2, 0).stream().anyMatch(c -> c.key().equals("ectothread")
                        || c.key().equals("ghost_garb") || c.key().equals("haint_garb")),
                "Aware upgrade does not reveal recipes immediately");
        h.assertTrue(EctceteraGuide.chapters(2, 7).stream()
                        .anyMatch(c -> c.key().equals("haint_garb")),
                "Raw aware book reveals learned Haint chapter");
        // Page 1 plus the contents pages is where the first chapter should begin, and each
        // chapter's pages are added in turn, so firstPage must match this running sum for every
        // chapter.
        var obsidian = EctceteraGuide.chapters(3, 15);
        int page = 1 + EctceteraGuide.contentsPages(obsidian);
        for (int i = 0; i < obsidian.size(); i++) {
            h.assertTrue(EctceteraGuide.firstPage(obsidian, i) == page, "Filtered contents offsets remain correct");
            page += obsidian.get(i).pages();
        }
        // After the loop, page points one past the last chapter's final page, so the full chapter
        // set must end by page 127.
        h.assertTrue(page <= 128, "Complete knowledge stays within vanilla page budget");
        h.succeed();
    }

    /**
     * timeoutTicks 60 leaves room for the two nested 2-tick delays.
     */
    @GameTest(template = "deferred_items_test", timeoutTicks = 60)
    public static void vanilla_crafter_requires_taught_knowledge_and_preserves_locked_inputs(GameTestHelper h) {
        var p = h.makeMockServerPlayerInLevel();
        var pos = h.absolutePos(new BlockPos(5, 2, 5));
        h.getLevel().setBlock(pos, Blocks.CRAFTER.defaultBlockState(), Block.UPDATE_ALL);
        var crafter = (CrafterBlockEntity) h.getLevel().getBlockEntity(pos);
        // Crafter slots 0 to 8 hold the same ectothread pattern, with raw ectoplasm in slot 4, the
        // center.
        for (int i = 0; i < 9; i++) crafter.setItem(i, new ItemStack(i == 4 ? ModItems.RAW_ECTOPLASM.get() : Items.STRING));
        // A scheduled block tick is what makes the crafter attempt a craft; the check two ticks
        // later expects slot 4 to still hold its single item.
        h.getLevel().scheduleTick(pos, Blocks.CRAFTER, 1);
        h.runAfterDelay(2, () -> {
            h.assertTrue(crafter.getItem(4).getCount() == 1, "Untaught automatic crafting cannot bypass the lock");
            SpectralInsight.learnPlayer(p, 1);
            // teachCrafter is called directly with a right-click event aimed at the crafter, and
            // it must pass the player's newly learned knowledge to the block.
            SpectralInsight.teachCrafter(new PlayerInteractEvent.RightClickBlock(p,
                    InteractionHand.MAIN_HAND, pos, new BlockHitResult(pos.getCenter(),
                    Direction.UP, pos, false)));
            h.getLevel().scheduleTick(pos, Blocks.CRAFTER, 1);
            // The nested delay keeps the second craft attempt after the teaching step; an empty
            // slot 4 shows the inputs were consumed.
            h.runAfterDelay(2, () -> {
                h.assertTrue(crafter.getItem(4).isEmpty(),
                        "Opening with knowledge teaches the crafter and enables normal consumption");
                p.discard(); h.succeed();
            });
        });
    }
}
