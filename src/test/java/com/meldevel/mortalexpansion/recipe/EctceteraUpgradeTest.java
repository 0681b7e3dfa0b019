/*
 * Covers crafting the Book of Ectcetera. Earning the two listed advancements sends a single
 * crafting hint, and rotten flesh with a book in the player's 2x2 grid makes a tier-0 book. Each
 * upgrade craft of the book plus that tier's ingredient raises the tier by one and keeps a custom
 * name. The second test queries the recipe manager directly and expects a match only when the
 * ingredient belongs to the book's own tier. It expects no match for an extra input or for a plain
 * stack of the book item.
 */
package com.meldevel.mortalexpansion.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

import org.junit.jupiter.api.Test;

class EctceteraUpgradeTest {
    @Test
    void fleshMakesTheStarterBookAndEachCraftRaisesOneTierKeepingTheName() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Reader");
        for (String id : List.of("story/mine_stone", "adventure/kill_a_mob"))
            NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, new AdvancementHolder(ResourceLocation.withDefaultNamespace(id), null)));
        // Both events together must yield exactly one message, the crafting hint.
        assertEquals(List.of("message.mortal_expansion.ectcetera.crafting_hint"), player.getReceivedMessages().stream().map(Component::getString).toList());
        InventoryMenu menu = player.inventoryMenu;
        // In the inventory menu, slot 0 is the crafting result and slots 1 to 4 are the 2x2 grid.
        menu.getSlot(1).set(new ItemStack(Items.ROTTEN_FLESH));
        menu.getSlot(4).set(new ItemStack(Items.BOOK));
        ItemStack book = menu.getSlot(0).remove(1);
        // Removing the result and then calling onTake mirrors taking it by hand, which is when the
        // grid inputs are consumed.
        menu.getSlot(0).onTake(player, book);
        assertTrue(book.is(ModItems.BOOK_OF_ECTCETERA.get()));
        assertEquals(0, EctceteraProgression.tier(book));
        assertTrue(menu.getSlot(1).getItem().isEmpty() && menu.getSlot(4).getItem().isEmpty());

        book.set(DataComponents.CUSTOM_NAME, Component.literal("My Field Journal"));
        for (int tier = 0; tier < 3; tier++) {
            // A copy is placed because book is replaced by the crafted result on each pass.
            menu.getSlot(2).set(book.copy());
            // Three of the ingredient go in so the check below can show that a craft uses only
            // one.
            menu.getSlot(3).set(new ItemStack(EctceteraProgression.upgradeIngredient(tier), 3));
            book = menu.getSlot(0).remove(1);
            menu.getSlot(0).onTake(player, book);
            assertEquals(tier + 1, EctceteraProgression.tier(book));
            assertEquals("My Field Journal", book.getHoverName().getString());
            assertEquals(2, menu.getSlot(3).getItem().getCount());
            assertTrue(menu.getSlot(2).getItem().isEmpty());
            // Leftover ingredient is cleared before the next tier, which needs a different one.
            menu.getSlot(3).set(ItemStack.EMPTY);
        }
    }

    @Test
    void upgradesRejectSkippingRepeatingAndExtraInputs() {
        ServerLevel level = TestGame.server().overworld();
        // Every book tier 0..3 is paired with every ingredient 0..2, and only equal indices should
        // craft. Tier 0 with ingredient 1 tests skipping, tier 1 with ingredient 0 tests
        // repeating, and a tier-3 book matches nothing; the message names the failing pair.
        for (int tier = 0; tier <= 3; tier++) for (int ingredient = 0; ingredient < 3; ingredient++) {
            CraftingInput input = CraftingInput.of(2, 1, List.of(EctceteraProgression.book(tier), new ItemStack(EctceteraProgression.upgradeIngredient(ingredient))));
            assertEquals(tier == ingredient, level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level).isPresent(), tier + "/" + ingredient);
        }
        // A 3x1 row holding the book, a bone and flesh has one input too many.
        CraftingInput extra = CraftingInput.of(3, 1, List.of(EctceteraProgression.book(0), new ItemStack(Items.BONE), new ItemStack(Items.ROTTEN_FLESH)));
        assertTrue(level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, extra, level).isEmpty());
        CraftingInput legacy = CraftingInput.of(2, 1, List.of(new ItemStack(ModItems.BOOK_OF_ECTCETERA.get()), new ItemStack(Items.BONE)));
        assertTrue(level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, legacy, level).isEmpty());
    }
}
