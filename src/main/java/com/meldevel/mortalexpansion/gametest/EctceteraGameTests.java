/*
 * Game tests that drive the Book of Ectcetera through each path a tier can take: crafting in the
 * player's 2x2 inventory grid, direct recipe-manager lookups, JSON and network codec roundtrips,
 * and the guide's chapter filtering. Every test builds its inputs with EctceteraProgression.book
 * and upgradeIngredient, so tiers 0 to 3 and "the ingredient for tier n" are conventions the tests
 * share. A failed assertTrue throws and fails the test, so helper.succeed is reached only when
 * every check passes.
 */
package com.meldevel.mortalexpansion.gametest;

import com.google.gson.JsonElement;
import com.meldevel.mortalexpansion.guide.EctceteraGuide;
import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.recipe.EctceteraUpgradeRecipe;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.meldevel.mortalexpansion.registry.ModRecipeSerializers;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Registers the tests under the mod namespace; with prefixing turned off, the
 * "deferred_items_test" template is looked up by that name alone, without the class name in front.
 */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class EctceteraGameTests {

    @GameTest(template = "deferred_items_test")
    public static void crafting_book_and_sequential_upgrades_consume_inputs_and_keep_name(GameTestHelper helper) {
        // A mock player's inventoryMenu has the vanilla layout: slot 0 is the craft result and
        // slots 1 to 4 are the 2x2 grid in reading order, so slots 1 and 4 are diagonal corners.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        InventoryMenu menu = player.inventoryMenu;

        menu.getSlot(1).set(new ItemStack(Items.ROTTEN_FLESH));
        menu.getSlot(4).set(new ItemStack(Items.BOOK));
        // slotsChanged makes the menu recompute the result slot from the grid; without it slot 0
        // would stay empty.
        menu.slotsChanged(menu.getSlot(1).container);
        // Removing the result and then calling onTake mirrors a player taking the output. onTake
        // is what consumes the grid inputs, so skipping it would leave the flesh and book in
        // place.
        ItemStack book = menu.getSlot(0).remove(1);
        menu.getSlot(0).onTake(player, book);
        helper.assertTrue(book.is(ModItems.BOOK_OF_ECTCETERA.get())
                && EctceteraProgression.tier(book) == 0,
                "Original book and flesh recipe now makes the starter tier");
        helper.assertTrue(menu.getSlot(1).getItem().isEmpty() && menu.getSlot(4).getItem().isEmpty(),
                "Initial recipe consumes both inputs");

        // The custom name and enchantments must survive every upgrade.
        book.set(DataComponents.CUSTOM_NAME, Component.literal("My Field Journal"));
        // Enchantments are data-driven, so Unbreaking has to be resolved to a registry holder from
        // the level before it can be applied to or read from a stack.
        Holder.Reference<Enchantment> unbreaking = helper.getLevel().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.UNBREAKING);
        book.enchant(unbreaking, 1);

        // Runs the three upgrades 0→1, 1→2 and 2→3, each feeding the previous result back in.
        for (int tier = 0; tier < 3; tier++) {
            // Slots 2 and 3 are the top-right and bottom-left corners. A copy is placed so that
            // `book` keeps the pre-craft stack while the grid's copy is consumed.
            menu.getSlot(2).set(book.copy());
            // Exercise a recipe that is not adjacent inside the player's inventory grid.
            menu.getSlot(3).set(new ItemStack(EctceteraProgression.upgradeIngredient(tier), 3));
            menu.slotsChanged(menu.getSlot(2).container);
            helper.assertTrue(menu.getSlot(0).hasItem() && menu.getSlot(0).mayPickup(player),
                    "Upgrade works in a nonadjacent arrangement in the inventory grid");

            ItemStack upgraded = menu.getSlot(0).remove(1);
            menu.getSlot(0).onTake(player, upgraded);
            helper.assertTrue(EctceteraProgression.tier(upgraded) == tier + 1 && upgraded.getCount() == 1,
                    "One craft advances exactly one tier");
            helper.assertTrue(upgraded.getHoverName().getString().equals("My Field Journal")
                    && upgraded.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                            .getLevel(unbreaking) == 1,
                    "Book name and custom components survive each upgrade");
            helper.assertTrue(menu.getSlot(2).getItem().isEmpty()
                    && menu.getSlot(3).getItem().getCount() == 2, "Book consumed into output, exactly one material consumed");
            // Clears the leftover ingredients so they cannot combine with the next tier's
            // different ingredient.
            menu.getSlot(3).set(ItemStack.EMPTY);
            // Passing the crafted result forward makes the name and enchantment checks cumulative
            // across all three upgrades.
            book = upgraded;
        }
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void upgrade_recipes_reject_skipping_repeating_and_extra_inputs(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // Checks 4 book tiers against 3 ingredients, 12 pairs in all, and only the diagonal (0,0),
        // (1,1), (2,2) may match. For example, a tier 1 book with ingredient 0 is a repeat and
        // with ingredient 2 is a skip, and a tier 3 book matches nothing.
        for (int tier = 0; tier <= 3; tier++) {
            for (int ingredientTier = 0; ingredientTier < 3; ingredientTier++) {
                CraftingInput input = CraftingInput.of(2, 1, java.util.List.of(
                        EctceteraProgression.book(tier),
                        new ItemStack(EctceteraProgression.upgradeIngredient(ingredientTier))));
                boolean matches = level.getRecipeManager()
                        .getRecipeFor(RecipeType.CRAFTING, input, level).isPresent();
                helper.assertTrue(matches == (tier == ingredientTier),
                        "Only the exact next ingredient matches; no skip, repeat, or downgrade");
            }
        }
        // Each of these items is paired with a tier 2 book, and none of them may yield a recipe.
        for (net.minecraft.world.item.Item wrong : new net.minecraft.world.item.Item[] {
                ModItems.PURIFIED_ECTOPLASM_BUCKET.get(), ModItems.LIQUID_ECTOPLASM_BUCKET.get(),
                Items.BONE_MEAL}) {
            CraftingInput input = CraftingInput.of(2, 1, java.util.List.of(
                    EctceteraProgression.book(2), new ItemStack(wrong)));
            helper.assertTrue(level.getRecipeManager()
                    .getRecipeFor(RecipeType.CRAFTING, input, level).isEmpty(),
                    "Fluid buckets and bone meal cannot substitute for solid upgrade ingredients");
        }

        // A 3-wide input holding a valid book plus two more items must not match, so the upgrade
        // recipes accept exactly two stacks.
        CraftingInput extra = CraftingInput.of(3, 1, java.util.List.of(EctceteraProgression.book(0),
                new ItemStack(Items.BONE), new ItemStack(Items.ROTTEN_FLESH)));
        helper.assertTrue(level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, extra, level).isEmpty(),
                "Extra ingredients rejected");

        // Full books without a tier component must retain complete knowledge
        // and must never be downgradable by one of the upgrade recipes.
        ItemStack legacy = new ItemStack(ModItems.BOOK_OF_ECTCETERA.get());
        helper.assertTrue(EctceteraProgression.tier(legacy) == 3,
                "Unmarked pre-upgrade books retain all knowledge");
        // Pairs the untiered book with a bone; since it counts as tier 3, no upgrade recipe may
        // accept it.
        CraftingInput legacyInput = CraftingInput.of(2, 1, java.util.List.of(legacy, new ItemStack(Items.BONE)));
        helper.assertTrue(level.getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, legacyInput, level).isEmpty(),
                "Legacy full books cannot be downgraded");
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void tiers_and_recipes_survive_saved_and_network_roundtrips(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // RegistryOps attaches the level's registries to JSON encoding, which item stacks need to
        // resolve their item and component entries.
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, level.registryAccess());
        for (int tier = 0; tier <= 3; tier++) {
            ItemStack book = EctceteraProgression.book(tier);
            // Encodes to JSON and parses back the way saved data would. getOrThrow turns any codec
            // error into a test failure.
            JsonElement encoded = net.minecraft.world.item.ItemStack.CODEC
                    .encodeStart(ops, book).getOrThrow();
            ItemStack restored = net.minecraft.world.item.ItemStack.CODEC.parse(ops, encoded).getOrThrow();
            helper.assertTrue(EctceteraProgression.tier(restored) == tier,
                    "Saved book retains its per-stack tier");

            // The stream codec needs a registry-aware buffer. The unpooled Netty buffer is
            // released in the finally block even if an assertion throws.
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
            try {
                ItemStack.STREAM_CODEC.encode(buffer, book);
                helper.assertTrue(EctceteraProgression.tier(ItemStack.STREAM_CODEC.decode(buffer)) == tier,
                        "Client inventory receives the correct tier");
            } finally {
                buffer.release();
            }

            // Tier 3 has no next upgrade, so the recipe checks cover tiers 0 to 2 only.
            if (tier != 3) {
                CraftingInput input = CraftingInput.of(2, 1, java.util.List.of(book,
                        new ItemStack(EctceteraProgression.upgradeIngredient(tier))));
                // The cast fails the test if the matched crafting recipe is not an
                // EctceteraUpgradeRecipe, and orElseThrow fails it if nothing matches.
                EctceteraUpgradeRecipe recipe = (EctceteraUpgradeRecipe) level.getRecipeManager()
                        .getRecipeFor(RecipeType.CRAFTING, input, level).orElseThrow().value();
                // The first ingredient's first display stack is what recipe previews show, and it
                // must carry the input book's tier.
                helper.assertTrue(EctceteraProgression.tier(recipe.getIngredients().getFirst().getItems()[0]) == tier,
                        "Recipe previews show the required input book tier");
                // The serializer's stream codec is the one used to send recipes over the network.
                // The decoded copy must still match the same input and assemble a book one tier
                // higher.
                var codec = ModRecipeSerializers.ECTCETERA_UPGRADE.get().streamCodec();
                RegistryFriendlyByteBuf recipeBuffer = new RegistryFriendlyByteBuf(
                        Unpooled.buffer(), level.registryAccess());
                try {
                    codec.encode(recipeBuffer, recipe);
                    EctceteraUpgradeRecipe decoded = codec.decode(recipeBuffer);
                    helper.assertTrue(decoded.matches(input, level)
                            && EctceteraProgression.tier(decoded.assemble(input, level.registryAccess()))
                                    == tier + 1, "Recipe network roundtrip retains sequential crafting");
                } finally {
                    recipeBuffer.release();
                }
            }
        }
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void chapter_unlocks_are_cumulative_and_navigation_ends_with_next_step(GameTestHelper helper) {
        // The expected key of the last chapter at each tier, indexed by tier, so every level ends
        // on guidance toward its next step.
        String[] endings = {"unlock_bone", "unlock_raw", "unlock_pure", "mastery"};
        java.util.List<EctceteraGuide.Chapter> previous = java.util.List.of();
        for (int tier = 0; tier <= 3; tier++) {
            java.util.List<EctceteraGuide.Chapter> chapters = EctceteraGuide.chapters(tier);
            helper.assertTrue(chapters.containsAll(previous)
                    && chapters.getLast().key().equals(endings[tier]),
                    "Each upgrade retains known chapters and ends with appropriate guidance");
            // Chapter pages start after one leading page plus the contents pages. If contentsPages
            // returned 2, the first chapter would begin on page 3, and each later chapter on the
            // running sum of the page counts before it.
            int page = 1 + EctceteraGuide.contentsPages(chapters);
            for (int index = 0; index < chapters.size(); index++) {
                // Each listed chapter must be unlocked at this tier, and firstPage must agree with
                // the running page count.
                helper.assertTrue(chapters.get(index).tier() <= tier
                                && EctceteraGuide.firstPage(chapters, index) == page,
                        "Filtered contents links reach the correct chapter and expose no locked entries");
                page += chapters.get(index).pages();
            }
            // Keeps this tier's list so the next tier can be checked to contain all of it.
            previous = chapters;
        }
        // Spot checks that chapters keyed "graves", "cauldrons" and "wards" are absent from the
        // tier just below the one that unlocks them.
        helper.assertTrue(EctceteraGuide.chapters(0).stream().noneMatch(ch -> ch.key().equals("graves")),
                "Starter cannot read the Bone chapters");
        helper.assertTrue(EctceteraGuide.chapters(1).stream().noneMatch(ch -> ch.key().equals("cauldrons")),
                "Bone book cannot read Raw Ectoplasm chapters");
        helper.assertTrue(EctceteraGuide.chapters(2).stream().noneMatch(ch -> ch.key().equals("wards")),
                "Raw book cannot read purified chapters");
        helper.succeed();
    }

}
