/*
 * Lets an operator force a Haunt effect on a chosen player, either a named effect or a weighted
 * random one. branch() wires argument parsing and tab completion to trigger(). trigger() narrows
 * the effects to a candidate list, then draws one by weight, removes it and attempts it, repeating
 * until one succeeds or none remain. Mortality research can override the first draw of a random
 * trigger and is consumed only when an attempt succeeds.
 */
package com.meldevel.mortalexpansion.command;

import com.meldevel.mortalexpansion.haunt.Dreamcatchers;
import com.meldevel.mortalexpansion.haunt.MortalityResearch;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffects;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public final class HauntEffectCommands {
    private HauntEffectCommands() {}
    public static LiteralArgumentBuilder<CommandSourceStack> branch() {
        // Completion offers "random" followed by every effect name in lower case, while trigger
        // matches the typed word case-insensitively, so any casing works.
        return Commands.literal("effect").then(Commands.argument("target", EntityArgument.player()).then(Commands.argument("effect", StringArgumentType.word()).suggests((context, builder) -> SharedSuggestionProvider.suggest(Stream.concat(Stream.of("random"), Arrays.stream(HauntEffectKind.values()).map(kind -> kind.name().toLowerCase(Locale.ROOT))), builder)).executes(context -> trigger(context.getSource(), EntityArgument.getPlayer(context, "target"), StringArgumentType.getString(context, "effect")))));
    }
    public static int trigger(CommandSourceStack source, ServerPlayer target, String name) {
        if (!target.isAlive() || target.gameMode.getGameModeForPlayer() == GameType.SPECTATOR) {
            source.sendFailure(Component.literal("Target must be alive and outside spectator mode."));
            return 0;
        }
        List<HauntEffectKind> candidates;
        // For random, candidates are every kind eligible at the player's personal tier and
        // protection state. The list is copied into an ArrayList because the loop below removes
        // from it.
        if (name.equalsIgnoreCase("random")) { int tier = PlayerHauntManager.getTier(target).id(); candidates = new ArrayList<>(Arrays.stream(HauntEffectKind.values()).filter(kind -> kind.eligible(tier, HauntProtection.protectedPlayer(target))).toList()); }
        else { HauntEffectKind kind; try { kind = HauntEffectKind.valueOf(name.toUpperCase(Locale.ROOT)); } catch (IllegalArgumentException ignored) { source.sendFailure(Component.literal("Unknown Haunt effect: " + name)); return 0; } if (!kind.implemented()) { source.sendFailure(Component.literal("Missing function: " + name + " is not implemented yet.")); return 0; } candidates = new ArrayList<>(List.of(kind)); }
        // Research only biases the first pick of a random trigger
        boolean researchBiased = name.equalsIgnoreCase("random") && MortalityResearch.bonus(target) > 0 && MortalityResearch.ready(target);
        boolean first = true;
        // Weighted pick: roll lies in 0..total-1 and each candidate's weight is subtracted until
        // roll goes negative. For example, weights 3 and 1 give total 4, so rolls 0-2 choose the
        // first and roll 3 the second. The chosen kind is removed whether or not it works, so each
        // kind is tried at most once. For GHOST a protected player fails outright, and a true
        // result from Dreamcatchers.prevent counts as success without spawning. On success the
        // code sends a hint and a broadcast feedback message, then returns 1.
        while (!candidates.isEmpty()) { int total = candidates.stream().mapToInt(kind -> kind.weight).sum(); int roll = target.getRandom().nextInt(total); HauntEffectKind kind = candidates.getFirst(); for (HauntEffectKind candidate : candidates) { roll -= candidate.weight; if (roll < 0) { kind = candidate; break; } } if (first && researchBiased) kind = MortalityResearch.biasedChoice(target, candidates); first = false; candidates.remove(kind); boolean success = kind == HauntEffectKind.GHOST ? !HauntProtection.protectedPlayer(target) && (Dreamcatchers.prevent(target) || HauntEffects.spawnGhostNear(target)) : HauntEffects.perform(target, kind); if (success) { if (researchBiased) MortalityResearch.spent(target); HauntEventController.hint(target, kind); String id = kind.name().toLowerCase(Locale.ROOT); source.sendSuccess(() -> Component.literal("Triggered " + id + " for " + target.getGameProfile().getName() + "."), true); return 1; } }
        // Reached after every candidate was drawn and failed, or when the random list was empty
        // from the start.
        source.sendFailure(Component.literal("No effect could run: check personal Haunt, protections, book knowledge and nearby targets."));
        return 0;
    }
}
