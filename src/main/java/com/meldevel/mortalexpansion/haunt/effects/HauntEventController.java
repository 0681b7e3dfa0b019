/*
 * Schedules ambient haunt effects for each player and gates them with cooldowns. Every 20 ticks of
 * a server level's game time it completes mortality research for each player and tries to hand one
 * deferred ghost to an eligible player. Every 600 ticks it prunes chunk cooldowns and rolls a
 * benefit pool and a negative pool for each eligible player. Negative and benefit effects keep
 * separate cooldown and active-until timestamps in the player's state tag. ready reads these
 * timestamps and completed writes them, both against overworld game time. A GHOST effect whose
 * perform raised the level's pending count is treated as deferred, and it is completed later by
 * deliverPendingTo.
 */
package com.meldevel.mortalexpansion.haunt.effects;

import com.meldevel.mortalexpansion.haunt.Dreamcatchers;
import com.meldevel.mortalexpansion.haunt.MortalityResearch;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class HauntEventController {
    private HauntEventController() {}

    public static boolean ready(ServerPlayer player) {
        return ready(player, true);
    }

    /**
     * Both the cooldown and the active period must have passed. Missing keys read as 0, so a
     * player with no recorded state is ready.
     */
    public static boolean ready(ServerPlayer player, boolean negative) {
        CompoundTag state = HauntProtection.state(player);
        long now = HauntProtection.now(player);
        return state.getLong(negative ? "CooldownUntil" : "BenefitCooldownUntil") <= now
                && state.getLong(negative ? "ActiveUntil" : "BenefitActiveUntil") <= now;
    }

    public static void completed(ServerPlayer player, int activeTicks) {
        completed(player, activeTicks, true);
    }

    /**
     * The cooldown is always 1200 ticks from now, whatever activeTicks is. For example, with
     * now=5000 and activeTicks=300 it writes cooldown 6200 and active-until 5300. The state is a
     * copy, so it must be written back at the end.
     */
    private static void completed(ServerPlayer player, int activeTicks, boolean negative) {
        CompoundTag state = HauntProtection.state(player);
        long now = HauntProtection.now(player);
        state.putLong(negative ? "CooldownUntil" : "BenefitCooldownUntil", now + 1200L);
        state.putLong(negative ? "ActiveUntil" : "BenefitActiveUntil", now + activeTicks);
        HauntProtection.state(player, state);
    }

    public static boolean tryEffect(ServerPlayer player, HauntEffectKind effect) {
        int personalTier = PlayerHauntManager.getTier(player).id();
        if (!ready(player, effect.negative) || !effect.eligible(personalTier, HauntProtection.protectedPlayer(player))) return false;
        // Takes a snapshot of the queue size before perform, so a ghost that was queued instead of
        // shown can be detected.
        long pending = HauntEventData.get(player.serverLevel()).pendingGhosts();
        if (!HauntEffects.perform(player, effect)) return false;
        // Deferred means the pending count grew, for example from 2 to 3. Cooldown and hint are
        // then left until deliverPendingTo delivers the ghost.
        boolean deferred = effect == HauntEffectKind.GHOST
                && HauntEventData.get(player.serverLevel()).pendingGhosts() > pending;
        if (!deferred) { completed(player, effect.activeTicks, effect.negative); hint(player, effect); }
        return true;
    }

    /**
     * Unlike tryEffect, this skips the ready check and treats the player as unprotected, but it
     * still starts the benefit cooldown.
     */
    public static boolean researchInsight(ServerPlayer player) {
        if (!player.isAlive() || player.isSpectator()
                || !HauntEffectKind.SPECTRAL_INSIGHT.eligible(PlayerHauntManager.getTier(player).id(), false)
                || !HauntEffects.perform(player, HauntEffectKind.SPECTRAL_INSIGHT)) {
            return false;
        }
        completed(player, HauntEffectKind.SPECTRAL_INSIGHT.activeTicks, false);
        hint(player, HauntEffectKind.SPECTRAL_INSIGHT);
        return true;
    }

    public static boolean deliverPendingTo(ServerPlayer player) {
        HauntEventData data = HauntEventData.get(player.serverLevel());
        // Delivery uses the negative-side cooldown and is refused while the player is protected.
        if (data.pendingGhosts() == 0L || !ready(player) || HauntProtection.protectedPlayer(player)) return false;
        // If Dreamcatchers.prevent returns true, the spawn is skipped but the ghost is still
        // removed from the queue. Otherwise the spawn must succeed.
        if (!Dreamcatchers.prevent(player) && !HauntEffects.spawnGhostNear(player)) return false;
        data.deliveredGhost();
        // A delivered ghost has no active period, only the 1200-tick negative cooldown.
        completed(player, 0);
        hint(player, HauntEffectKind.GHOST);
        return true;
    }

    private static boolean eligiblePlayer(ServerPlayer player) {
        return player.isAlive() && !player.isSpectator() && !player.isCreative();
    }

    @SubscribeEvent
    public static void tick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.players().isEmpty()
                || level.getGameTime() % 20L != 0L) return;
        for (ServerPlayer player : level.players()) MortalityResearch.complete(player);
        HauntEventData data = HauntEventData.get(level);
        // At most one queued ghost is delivered per 20-tick pass, to the first eligible player
        // that accepts it.
        if (data.pendingGhosts() > 0L) for (ServerPlayer player : level.players())
            if (eligiblePlayer(player) && deliverPendingTo(player)) break;
        if (level.getGameTime() % 600L != 0L) return;
        // Pruning compares against overworld time, the same clock that HauntProtection.now uses.
        data.prune(level.getServer().overworld().getGameTime());
        for (ServerPlayer player : level.players()) {
            if (!eligiblePlayer(player)) continue;
            rollPool(player, false);
            rollPool(player, true);
        }
    }

    /**
     * Results keep the enum declaration order. toList gives an unmodifiable list, which is why
     * rollPool copies it.
     */
    public static List<HauntEffectKind> choices(int tier, boolean protectedPlayer, boolean negative) {
        return Arrays.stream(HauntEffectKind.values())
                .filter(effect -> effect.negative == negative && effect.eligible(tier, protectedPlayer))
                .toList();
    }

    public static void rollPool(ServerPlayer player, boolean negative) {
        if (!ready(player, negative)) return;
        int tier = PlayerHauntManager.getTier(player).id();
        // Protected players skip negative rolls unless full garb is the reason. Garb wearers still
        // roll, so that the garb can absorb the pick and still start the cooldown.
        boolean garb = negative && HauntProtection.fullGarb(player);
        if (negative && HauntProtection.protectedPlayer(player) && !garb) return;
        if (player.getRandom().nextDouble() >= HauntEffectKind.chance(tier)) return;
        // For garb wearers the pool is built as if they were unprotected, so negative picks stay
        // available to be intercepted.
        List<HauntEffectKind> choices = new ArrayList<>(choices(tier,
                !garb && HauntProtection.protectedPlayer(player), negative));
        // The research bias applies only with a positive bonus, a ready benefit side and ready
        // research. This holds even when rolling the negative pool.
        boolean research = MortalityResearch.bonus(player) > 0
                && ready(player, false) && MortalityResearch.ready(player);
        boolean biased = false;
        // Weighted draw without replacement: each failed attempt removes its pick and the draw
        // retries among the rest. With weights 3 and 1 (total 4), value 2 gives 2-3<0 and selects
        // the first; value 3 gives 0, then -1, and selects the second.
        while (!choices.isEmpty()) {
            int total = choices.stream().mapToInt(choice -> choice.weight).sum();
            int value = player.getRandom().nextInt(total);
            HauntEffectKind selected = choices.getFirst();
            for (HauntEffectKind choice : choices) { value -= choice.weight; if (value < 0) { selected = choice; break; } }
            // The bias replaces only the first pick. Later retries are purely weighted.
            if (!biased && research) selected = MortalityResearch.biasedChoice(player, choices);
            biased = true;
            choices.remove(selected);
            // Full garb absorbs a negative pick. It sets the cooldown with no active time, spends
            // research if it was in use, and shows a status message.
            if (garb && selected.negative) {
                completed(player, 0, true);
                if (research) MortalityResearch.spent(player);
                player.displayClientMessage(Component.translatable("message.mortal_expansion.haunt.garb_prevented"), true);
                return;
            }
            // Research is spent only when an effect actually fires.
            if (tryEffect(player, selected)) { if (research) MortalityResearch.spent(player); return; }
        }
    }

    public static void hint(ServerPlayer player, HauntEffectKind effect) {
        // Consuming dreamcatcher feedback suppresses the chat hint. SPECTRAL_INSIGHT never shows
        // one.
        if (Dreamcatchers.consumeFeedback(player)) return;
        if (effect == HauntEffectKind.SPECTRAL_INSIGHT) return;
        // The key comes from the enum name, so GHOST gives "message.mortal_expansion.haunt.ghost".
        player.displayClientMessage(Component.translatable(
                "message.mortal_expansion.haunt." + effect.name().toLowerCase(java.util.Locale.ROOT)), false);
    }
}
