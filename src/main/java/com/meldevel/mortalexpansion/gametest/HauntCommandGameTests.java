/*
 * Game tests for the haunt-effect debug commands. The commands are reached in two ways: a fresh
 * Brigadier dispatcher filled by ModCommands.register, or direct calls to
 * HauntEffectCommands.trigger, where 1 means the effect really ran and 0 means it was refused. The
 * tests check that a specific effect ignores tier and benefit cooldown without changing them. They
 * also check that random, unimplemented and unknown names report the true outcome, and that
 * operator permission and non-spectator targets are required.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.command.HauntEffectCommands;
import com.meldevel.mortalexpansion.command.ModCommands;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class HauntCommandGameTests {
    @GameTest(template = "deferred_items_test")
    public static void specific_command_bypasses_tier_and_cooldown_without_changing_haunt(GameTestHelper helper)
            throws Exception {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        PlayerHauntManager.setTier(player, HauntTier.VOID);
        // Saves the haunt state with a benefit cooldown set 1200 ticks ahead. A command that
        // respected the cooldown would be blocked, and the saved tag is compared again afterwards.
        CompoundTag before = HauntProtection.state(player);
        before.putLong("BenefitCooldownUntil", HauntProtection.now(player) + 1200L);
        HauntProtection.state(player, before);

        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        ModCommands.register(dispatcher);
        // Gamemaster permission (level 2) meets the command's operator requirement; the next test
        // shows that level 0 does not.
        CommandSourceStack source = player.createCommandSourceStack().withPermission(Commands.LEVEL_GAMEMASTERS);
        helper.assertTrue(dispatcher.execute("mortalexpansion haunt effect @s good_potion", source) == 1,
                "Real command resolves its single target");
        // Either Speed or Haste is accepted, since good_potion may apply one or the other.
        helper.assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED) || player.hasEffect(MobEffects.DIG_SPEED),
                "Requested effect applied");
        // Both the tier and the whole state tag must match what was set before, so the command
        // changed neither the haunt nor the cooldown.
        helper.assertTrue(PlayerHauntManager.getTier(player) == HauntTier.VOID
                && HauntProtection.state(player).equals(before),
                "Debug invocation keeps Haunt and automatic cooldown unchanged");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void random_command_and_missing_functions_report_actual_success(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        CommandSourceStack source = player.createCommandSourceStack().withPermission(Commands.LEVEL_GAMEMASTERS);

        // At VOID tier, random has no eligible effect, so it returns 0. Unimplemented and unknown
        // names return 0 at any tier.
        PlayerHauntManager.setTier(player, HauntTier.VOID);
        helper.assertTrue(HauntEffectCommands.trigger(source, player, "random") == 0,
                "Void has no eligible random effects");
        helper.assertTrue(HauntEffectCommands.trigger(source, player, "helpful_visitation") == 0,
                "Unimplemented effects cannot pretend to run");
        helper.assertTrue(HauntEffectCommands.trigger(source, player, "unknown") == 0, "Unknown names fail clearly");

        // At NATURAL tier, random must find an effect that actually runs and return 1.
        PlayerHauntManager.setTier(player, HauntTier.NATURAL);
        helper.assertTrue(HauntEffectCommands.trigger(source, player, "random") == 1,
                "Random eligible pool tries alternatives until a real event succeeds");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void command_permission_and_spectator_safety_are_enforced(GameTestHelper helper) throws Exception {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        ModCommands.register(dispatcher);
        boolean denied = false;
        try {
            // At LEVEL_ALL (0), the permission requirement hides the command node, so Brigadier
            // cannot parse it and throws CommandSyntaxException, which sets denied.
            dispatcher.execute("mortalexpansion haunt effect @s hit",
                    player.createCommandSourceStack().withPermission(Commands.LEVEL_ALL));
        } catch (CommandSyntaxException expected) {
            denied = true;
        }
        helper.assertTrue(denied, "Non-operators cannot trigger effects");

        // The source keeps gamemaster permission, so the 0 comes only from the target being a
        // spectator.
        player.setGameMode(GameType.SPECTATOR);
        helper.assertTrue(HauntEffectCommands.trigger(player.createCommandSourceStack()
                .withPermission(Commands.LEVEL_GAMEMASTERS), player, "hit") == 0,
                "Spectator target is rejected");
        player.discard();
        helper.succeed();
    }
}
