/*
 * Keeps a per-player research bank in player attachments that items fill toward 100 points and
 * that is spent to reveal an Ectcetera secret. contribute takes one item at a time and records
 * which ectoplasm kind the bank holds. When the bank reaches 100 it calls complete, which needs a
 * carried Book of Ectcetera with a next secret available and a successful
 * HauntEventController.researchInsight before spent resets the bank. remaining and ready merge the
 * player's known secrets with those recorded in carried books. biasedChoice lets banked points
 * raise the odds of a spectral insight haunt effect.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/** Banked research that advances Ectcetera subject to existing progression rules. */
public final class MortalityResearch {
    private MortalityResearch() {
    }

    /** Research points one item of this kind adds. */
    public static int amount(ItemStack item) {
        // Reaching 100 points takes 100 rotten flesh, 20 bones, 10 raw or 5 pure ectoplasm.
        if (item.is(Items.ROTTEN_FLESH)) {
            return 1;
        }
        if (item.is(Items.BONE)) {
            return 5;
        }
        if (item.is(ModItems.RAW_ECTOPLASM.get())) {
            return 10;
        }
        if (item.is(ModItems.PURE_ECTOPLASM.get())) {
            return 20;
        }
        return 0;
    }

    /** Ectoplasm kind of an item: 1 for raw, 2 for pure, 0 for anything else. */
    private static int ecto(ItemStack item) {
        if (item.is(ModItems.RAW_ECTOPLASM.get())) {
            return 1;
        }
        if (item.is(ModItems.PURE_ECTOPLASM.get())) {
            return 2;
        }
        return 0;
    }

    public static int bonus(ServerPlayer player) {
        return player.getData(ModAttachments.MORTALITY_RESEARCH_BONUS);
    }

    /** Whether any of the seven secrets is still unknown, counting carried books. */
    public static boolean remaining(ServerPlayer player) {
        int known = player.getData(ModAttachments.ECTCETERA_KNOWLEDGE);
        // Each book adds only the secrets its own tier allows, so secrets it records above its
        // tier do not count as known.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(ModItems.BOOK_OF_ECTCETERA.get())) {
                known |= SpectralInsight.secrets(stack)
                        & SpectralInsight.allowedAtTier(EctceteraProgression.tier(stack));
            }
        }
        // ALL (127) sets the low seven bits, one per secret.
        return (known & SpectralInsight.ALL) != SpectralInsight.ALL;
    }

    /** Whether a carried book has a next secret available at the player's haunt tier. */
    public static boolean ready(ServerPlayer player) {
        int known = player.getData(ModAttachments.ECTCETERA_KNOWLEDGE);
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack book = player.getInventory().getItem(slot);
            if (book.is(ModItems.BOOK_OF_ECTCETERA.get())) {
                known |= SpectralInsight.secrets(book)
                        & SpectralInsight.allowedAtTier(EctceteraProgression.tier(book));
            }
        }
        // The merge covers every book before any is tested, so a secret known from one book is
        // left out when asking another for its next secret.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack book = player.getInventory().getItem(slot);
            if (book.is(ModItems.BOOK_OF_ECTCETERA.get())
                    && SpectralInsight.next(EctceteraProgression.tier(book),
                    known & SpectralInsight.allowedAtTier(EctceteraProgression.tier(book)),
                    PlayerHauntManager.getTier(player).id()) != null) {
                return true;
            }
        }
        return false;
    }

    /** Adds one item to the research bank, capped at 100; ectoplasm kinds are not mixed. */
    public static boolean contribute(ServerPlayer player, ItemStack item) {
        int amount = amount(item);
        int ectoKind = ecto(item);
        int current = player.getData(ModAttachments.MORTALITY_RESEARCH_ECTO);
        // Refused for dead or spectator players, items worth nothing, a full bank or no secret
        // left to learn. Flesh and bones have kind 0 and mix with anything, but once raw ectoplasm
        // is banked pure is refused, and the reverse, until spent clears the kind.
        if (!player.isAlive() || player.gameMode.getGameModeForPlayer() == GameType.SPECTATOR
                || amount == 0 || bonus(player) >= 100 || !remaining(player)
                || (ectoKind != 0 && current != 0 && ectoKind != current)) {
            return false;
        }
        // Overflow is dropped: with 95 banked, a pure ectoplasm worth 20 leaves 100 and the extra
        // 15 is lost, yet one item is still taken.
        player.setData(ModAttachments.MORTALITY_RESEARCH_BONUS, Math.min(100, bonus(player) + amount));
        if (ectoKind != 0) {
            player.setData(ModAttachments.MORTALITY_RESEARCH_ECTO, ectoKind);
        }
        item.shrink(1);
        player.sendSystemMessage(Component.translatable("message.mortal_expansion.research.added", bonus(player)));
        // complete runs inside this test, after the bank update it depends on; the waiting message
        // appears only if it fails, and the 100 points stay banked for a later complete call.
        if (bonus(player) == 100 && !complete(player)) {
            player.sendSystemMessage(Component.translatable("message.mortal_expansion.research.waiting"));
        }
        return true;
    }

    /** Completes a pending reading, or leaves it banked until a valid book exists. */
    public static boolean complete(ServerPlayer player) {
        if (bonus(player) < 100 || !player.isAlive() || player.isSpectator() || !ready(player)) {
            return false;
        }
        // The bank is reset only after researchInsight reports success; a false result leaves all
        // 100 points in place.
        if (!HauntEventController.researchInsight(player)) {
            return false;
        }
        spent(player);
        // Sends any changed slots of the player's open menu to the client.
        player.containerMenu.broadcastChanges();
        return true;
    }

    public static void spent(ServerPlayer player) {
        // Clearing the ectoplasm kind along with the points lets the next bank use either kind.
        player.setData(ModAttachments.MORTALITY_RESEARCH_BONUS, 0);
        player.setData(ModAttachments.MORTALITY_RESEARCH_ECTO, 0);
    }

    /** Picks a kind by weight, raising the spectral insight chance by the research bonus. */
    public static HauntEffectKind biasedChoice(ServerPlayer player, List<HauntEffectKind> candidates) {
        HauntEffectKind insight = HauntEffectKind.SPECTRAL_INSIGHT;
        int totalWeight = candidates.stream().mapToInt(kind -> kind.weight).sum();
        // Base chance is spectral insight's share of the total weight: weight 10 out of 50 gives
        // 0.2, and a bonus of 40 raises it to 0.6.
        double base = candidates.contains(insight) ? (double) insight.weight / totalWeight : 0;
        if (player.getRandom().nextDouble() < chance(base, bonus(player))) {
            return insight;
        }
        // After a failed insight roll the other kinds are drawn by their own weights: for weights
        // 30 and 20, a roll of 35 falls to 5 after the first and below zero after the second,
        // which is chosen.
        List<HauntEffectKind> rest = candidates.stream().filter(kind -> kind != insight).toList();
        // With no other candidate, insight is returned anyway.
        if (rest.isEmpty()) {
            return insight;
        }
        int roll = player.getRandom().nextInt(rest.stream().mapToInt(kind -> kind.weight).sum());
        for (HauntEffectKind kind : rest) {
            roll -= kind.weight;
            if (roll < 0) {
                return kind;
            }
        }
        return rest.getLast();
    }

    public static double chance(double baseChance, int progress) {
        // Each bonus point adds 0.01 and the clamp keeps the result in [0, 1], so with a full bank
        // of 100 the insight roll always succeeds, since nextDouble is below 1.
        return Math.clamp(baseChance + progress / 100D, 0, 1);
    }
}
