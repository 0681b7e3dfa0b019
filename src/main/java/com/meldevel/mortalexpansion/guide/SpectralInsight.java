/*
 * Tracks which of seven secret bits a player and each Book of Ectcetera know, and keeps the two in
 * step. The player's mask lives in a data attachment and a book's mask lives in data components.
 * absorb merges a book into the player and the player back into the book. learnPlayer grants
 * recipes for every known bit and refreshes open crafting results so canCraft is checked again.
 * perform reveals one new secret, and the login handler builds knowledge from the recipe book.
 * Right-clicking a crafter copies the player's mask into that block.
 */
package com.meldevel.mortalexpansion.guide;

import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.ArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.CrafterBlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class SpectralInsight {
    /**
     * Mask given to books that have no tier component: the low four bits (1, 2, 4 and 8).
     */
    public static final int LEGACY_KNOWLEDGE = 15;
    /**
     * All seven low bits set; every stored mask is ANDed with this so higher bits are dropped.
     */
    public static final int ALL = 127;

    private SpectralInsight() {
    }

    /**
     * A book without a tier component counts as a legacy book and reports LEGACY_KNOWLEDGE.
     * Otherwise it reports its stored secrets, or 0 if none are stored.
     */
    public static int secrets(ItemStack book) {
        if (!book.has(ModDataComponents.ECTCETERA_TIER.get())) {
            return LEGACY_KNOWLEDGE;
        }
        return book.getOrDefault(ModDataComponents.ECTCETERA_SECRETS.get(), 0) & ALL;
    }

    // Secret bits a book of the given tier is allowed to hold.
    public static int allowedAtTier(int tier) {
        // Tier 0 or 1 keeps only bit 64. Tier 2 keeps 87, which is 64 + 16 + 4 + 2 + 1. Any higher
        // tier keeps every bit.
        return tier < 2 ? 64 : tier == 2 ? 87 : ALL;
    }

    public static boolean canCraft(Player player, ResourceLocation recipeId) {
        int required = InsightSecret.required(recipeId);
        // A recipe with no requirement is always craftable. Otherwise it is enough for the
        // player's mask to share any one bit with the required mask; it does not need all of them.
        if (required == 0 || (player.getData(ModAttachments.ECTCETERA_KNOWLEDGE) & required) != 0) {
            return true;
        }
        // Fallback for requirements below 16, which use only the low four bits: a server player
        // who already has the recipe in their recipe book may craft it. A client-side Player never
        // passes this check.
        return required < 16 && player instanceof ServerPlayer sp
                && sp.getRecipeBook().contains(recipeId);
    }

    public static void learnPlayer(ServerPlayer player, int mask) {
        int before = player.getData(ModAttachments.ECTCETERA_KNOWLEDGE);
        int knowledge = (before | mask) & ALL;
        player.setData(ModAttachments.ECTCETERA_KNOWLEDGE, knowledge);
        // Recipes are collected for every known secret, not only the new ones, so awarding them
        // again is harmless. Recipe ids that the recipe manager cannot find are skipped.
        ArrayList<RecipeHolder<?>> recipes = new ArrayList<>();
        for (InsightSecret secret : InsightSecret.values()) {
            if ((knowledge & secret.bit) != 0) {
                for (ResourceLocation id : secret.recipes()) {
                    player.serverLevel().getRecipeManager().byKey(id).ifPresent(recipes::add);
                }
            }
        }
        player.awardRecipes(recipes);
        // Result slots are recomputed only when the mask actually grew. This makes the inventory
        // grid, an open crafting table, or an open smithing table run canCraft again with the new
        // knowledge.
        if (knowledge != before) {
            player.inventoryMenu.slotsChanged(player.inventoryMenu.getSlot(1).container);
            if (player.containerMenu instanceof CraftingMenu) {
                player.containerMenu.slotsChanged(player.containerMenu.getSlot(1).container);
            }
            if (player.containerMenu instanceof SmithingMenu menu) {
                menu.createResult();
            }
        }
    }

    public static void absorb(ServerPlayer player, ItemStack book) {
        if (!book.is(ModItems.BOOK_OF_ECTCETERA.get())) {
            return;
        }
        // An untagged book is turned into a max-tier book holding LEGACY_KNOWLEDGE. After this
        // step the tier check further down always passes.
        if (!book.has(ModDataComponents.ECTCETERA_TIER.get())) {
            book.set(ModDataComponents.ECTCETERA_TIER.get(), EctceteraProgression.MAX_TIER);
            book.set(ModDataComponents.ECTCETERA_SECRETS.get(), LEGACY_KNOWLEDGE);
        }
        int bookKnowledge = secrets(book) & allowedAtTier(EctceteraProgression.tier(book));
        // The player learns only if the book holds at least one bit the player lacks.
        if ((bookKnowledge & ~player.getData(ModAttachments.ECTCETERA_KNOWLEDGE)) != 0) {
            learnPlayer(player, bookKnowledge);
        }
        // Writes knowledge back the other way, capped by the book's tier. For example, take a
        // tier-2 book holding 1 and a player who knows 67. The result is (1 | 67) & 87 = 67, and
        // the book is updated to 67.
        int updatedKnowledge = (bookKnowledge | player.getData(ModAttachments.ECTCETERA_KNOWLEDGE))
                & allowedAtTier(EctceteraProgression.tier(book));
        if (book.has(ModDataComponents.ECTCETERA_TIER.get()) && updatedKnowledge != secrets(book)) {
            book.set(ModDataComponents.ECTCETERA_SECRETS.get(), updatedKnowledge);
        }
    }

    /**
     * Returns the first secret in enum order that the book tier and personal tier allow, that the
     * mask does not already hold, and whose prerequisite bits are all in the mask. Returns null if
     * no secret qualifies.
     */
    public static InsightSecret next(int tier, int mask, int personalTier) {
        for (InsightSecret secret : InsightSecret.values()) {
            if (tier >= secret.bookTier
                    && personalTier >= secret.personalTier
                    && (mask & secret.bit) == 0
                    && (mask & secret.prerequisites) == secret.prerequisites) {
                return secret;
            }
        }
        return null;
    }

    public static boolean perform(ServerPlayer player) {
        // The first pass merges every book into the player. This way each candidate below is
        // judged against the knowledge of all books together.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            absorb(player, player.getInventory().getItem(i));
        }
        ItemStack selectedBook = ItemStack.EMPTY;
        InsightSecret selected = null;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack book = player.getInventory().getItem(i);
            if (book.is(ModItems.BOOK_OF_ECTCETERA.get())) {
                // Absorbing again copies into this book any knowledge that came from books in
                // later slots during the first pass.
                absorb(player, book);
                InsightSecret candidate = next(EctceteraProgression.tier(book), secrets(book),
                        PlayerHauntManager.getTier(player).id());
                // Of the books that have a candidate, the one with the highest tier wins. On equal
                // tiers the earlier slot is kept because the comparison is strict.
                if (candidate != null && (selectedBook.isEmpty()
                        || EctceteraProgression.tier(book) > EctceteraProgression.tier(selectedBook))) {
                    selectedBook = book;
                    selected = candidate;
                }
            }
        }
        if (selected == null) {
            return false;
        }
        selectedBook.set(ModDataComponents.ECTCETERA_SECRETS.get(),
                secrets(selectedBook) | selected.bit);
        learnPlayer(player, selected.bit);
        // Marks the inventory changed and broadcasts the menu so the client sees the book's new
        // secrets component.
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
        if (selected == InsightSecret.MORTALITY_RESEARCH_STATION) {
            HauntEffects.sound(player, SoundEvents.SOUL_ESCAPE.value(), player.position(), 0.35F);
            player.displayClientMessage(Component.translatable("message.mortal_expansion.insight.first_whisper"), false);
        }
        player.displayClientMessage(Component.translatable(
                "message.mortal_expansion.insight.revealed",
                Component.translatable("insight.mortal_expansion." + selected.key() + ".name"),
                Component.translatable("insight.mortal_expansion." + selected.key() + ".next")), false);
        return true;
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        int knowledge = player.getData(ModAttachments.ECTCETERA_KNOWLEDGE);
        for (InsightSecret secret : InsightSecret.values()) {
            // Low secrets (bit below 16) are granted, together with their prerequisites, if the
            // recipe book already holds any one of their recipes.
            if (secret.bit < 16 && secret.recipes().stream()
                    .anyMatch(player.getRecipeBook()::contains)) {
                knowledge |= secret.bit | secret.prerequisites;
            }
        }
        ArrayList<RecipeHolder<?>> lockedAltarRecipes = new ArrayList<>();
        for (InsightSecret secret : InsightSecret.values()) {
            // Recipes of high secrets (bit 16 and up) that the player does not know are taken out
            // of the recipe book. learnPlayer then awards every recipe the player does know.
            if (secret.bit >= 16 && (knowledge & secret.bit) == 0) {
                for (ResourceLocation id : secret.recipes()) {
                    player.serverLevel().getRecipeManager().byKey(id).ifPresent(lockedAltarRecipes::add);
                }
            }
        }
        player.resetRecipes(lockedAltarRecipes);
        learnPlayer(player, knowledge);
    }

    @SubscribeEvent
    public static void teachCrafter(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(player.serverLevel().getBlockEntity(event.getPos())
                instanceof CrafterBlockEntity crafter)) {
            return;
        }
        int knowledge = player.getData(ModAttachments.ECTCETERA_KNOWLEDGE);
        // getInt returns 0 when the key is missing. Knowledge is ORed in, so a crafter only ever
        // gains bits, collected from every player who right-clicks it.
        int stored = crafter.getPersistentData().getInt("MortalExpansionEctceteraKnowledge");
        crafter.getPersistentData().putInt("MortalExpansionEctceteraKnowledge", stored | knowledge);
        crafter.setChanged();
    }
}
