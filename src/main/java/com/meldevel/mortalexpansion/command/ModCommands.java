/*
 * Registers the mod's operator command tree and implements its handlers. register() adds the
 * spirit quest commands and a "mortalexpansion" root gated on gamemaster permission. The root has
 * branches for the haunt value of the chunk at the command's position, the personal haunt of the
 * player running it, and a tier listing. Each handler reads or changes state through HauntManager
 * or PlayerHauntManager and converts values to a HauntTier for display. It returns a number as the
 * command result: the value, the tier id, a count, or 0 on failure.
 */
package com.meldevel.mortalexpansion.command;

import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.NaturalHauntGenerator;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.quest.SpiritQuestCommands;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class ModCommands {
    private ModCommands() {
    }
    
    /**
     * Event entry point that only forwards the dispatcher, so register can also be called directly
     * with any dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Spirit quest commands are registered as a separate tree, so the permission requirement
        // on the root below does not gate them here.
        SpiritQuestCommands.register(dispatcher);
        // The requires check on the root covers every subcommand beneath it. Brigadier limits the
        // amount arguments further down to -69..69 before any handler runs, so handlers never see
        // values outside that range.
        dispatcher.register(Commands.literal("mortalexpansion")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("haunt")
                        .then(HauntEffectCommands.branch())
                        .then(Commands.literal("get")
                                .executes(ModCommands::getHaunt))
                        .then(Commands.literal("natural")
                                .executes(ModCommands::getNaturalHaunt))
                        .then(Commands.literal("set")
                                .then(Commands.argument("tier", StringArgumentType.word())
                                        .suggests((context, builder) -> {
                                            // Suggestions list lowercase tier names only;
                                            // HauntTier.parse in the handler decides what is
                                            // actually accepted.
                                            for (HauntTier tier : HauntTier.values()) {
                                                builder.suggest(tier.name().toLowerCase());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(ModCommands::setHaunt)))
                        .then(Commands.literal("add")
                                .then(Commands.argument("amount", IntegerArgumentType.integer(-69, 69))
                                        .executes(ModCommands::addHaunt))))
                .then(Commands.literal("player")
                        .then(Commands.literal("get")
                                .executes(ModCommands::getPlayerHaunt))
                        .then(Commands.literal("set")
                                .then(Commands.argument("tier", StringArgumentType.word())
                                        .suggests((context, builder) -> {
                                            // Same suggestions as the chunk set branch; the player
                                            // variant parses its tier the same way.
                                            for (HauntTier tier : HauntTier.values()) {
                                                builder.suggest(tier.name().toLowerCase());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(ModCommands::setPlayerHaunt)))
                        .then(Commands.literal("add")
                                .then(Commands.argument("amount", IntegerArgumentType.integer(-69, 69))
                                        .executes(ModCommands::addPlayerHaunt))))
                .then(Commands.literal("tiers")
                        .executes(ModCommands::listTiers)));
    }
    
    private static int getHaunt(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel level = source.getLevel();
        // containing floors each coordinate, so a command run at x = -0.5 targets block -1 and
        // therefore the chunk holding that block.
        BlockPos pos = BlockPos.containing(source.getPosition());
        
        int value = HauntManager.getValue(level, pos);
        HauntTier tier = HauntTier.fromValue(value);
        
        // Passing false keeps this read-only report from being broadcast to other operators,
        // unlike set and add, which pass true. The raw value is returned so it can serve as a
        // command result, for example with execute store.
        source.sendSuccess(() -> Component.literal("Chunk haunt: " + tier.displayName() + " | value " + value + " | range " + tier.minimumValue() + "-" + tier.maximumValue()), false);
        return value;
    }
    
    private static int getNaturalHaunt(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel level = source.getLevel();
        BlockPos pos = BlockPos.containing(source.getPosition());
        
        // The baseline is recomputed from the generator for this chunk and is only reported, so
        // the stored haunt value is left untouched. The tier's midpoint is what gets shown and
        // returned.
        LevelChunk chunk = level.getChunkAt(pos);
        HauntTier tier = NaturalHauntGenerator.determineInitialTier(level, chunk);
        int value = tier.midpointValue();
        
        source.sendSuccess(() -> Component.literal("Natural haunt baseline: " + tier.displayName() + " | baseline value " + value), false);
        return value;
    }
    
    private static int setHaunt(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String rawTier = StringArgumentType.getString(context, "tier");
        // An unknown name becomes null here, so the single check below can report it together with
        // the raw input.
        HauntTier tier = HauntTier.parse(rawTier).orElse(null);
        
        if (tier == null) {
            source.sendFailure(Component.literal("Unknown haunt tier: " + rawTier));
            return 0;
        }
        
        ServerLevel level = source.getLevel();
        BlockPos pos = BlockPos.containing(source.getPosition());
        
        // setTier works at tier level; HauntManager decides the exact value it stores.
        HauntManager.setTier(level, pos, tier);
        source.sendSuccess(() -> Component.literal("Set chunk haunt to " + tier.displayName()), true);
        return tier.id();
    }
    
    private static int addHaunt(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        int amount = IntegerArgumentType.getInteger(context, "amount");
        ServerLevel level = source.getLevel();
        BlockPos pos = BlockPos.containing(source.getPosition());
        
        // addPoints returns the value after the change, and the tier shown is derived from that
        // result rather than from the old value.
        int value = HauntManager.addPoints(level, pos, amount);
        HauntTier result = HauntTier.fromValue(value);
        source.sendSuccess(() -> Component.literal("Chunk haunt is now " + result.displayName() + " | value " + value), true);
        return value;
    }
    
    private static int getPlayerHaunt(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        
        try {
            // getPlayerOrException throws for a non-player source such as the server console, and
            // the catch turns that into a failure message and result 0. Because the catch takes
            // any Exception, an error from the manager calls inside the block gets the same
            // message.
            ServerPlayer player = source.getPlayerOrException();
            int value = PlayerHauntManager.getValue(player);
            HauntTier tier = HauntTier.fromValue(value);
            
            // The message shows the two-decimal precise value, while the command result is the
            // integer value.
            source.sendSuccess(() -> Component.literal("Personal haunt: " + tier.displayName() + " | value " + formatPlayerHaunt(player) + " | range " + tier.minimumValue() + "-" + tier.maximumValue()), false);
            return value;
        }
        catch (Exception e) {
            source.sendFailure(Component.literal("This command must be run by a player."));
            return 0;
        }
    }
    
    private static int setPlayerHaunt(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String rawTier = StringArgumentType.getString(context, "tier");
        HauntTier tier = HauntTier.parse(rawTier).orElse(null);
        
        if (tier == null) {
            source.sendFailure(Component.literal("Unknown haunt tier: " + rawTier));
            return 0;
        }
        
        try {
            // The tier is validated before the player lookup, so a console run with a bad tier
            // name reports the tier error first.
            ServerPlayer player = source.getPlayerOrException();
            PlayerHauntManager.setTier(player, tier);
            source.sendSuccess(() -> Component.literal("Set personal haunt to " + tier.displayName() + " (" + tier.id() + ")"), true);
            return tier.id();
        }
        catch (Exception e) {
            source.sendFailure(Component.literal("This command must be run by a player."));
            return 0;
        }
    }
    
    private static int addPlayerHaunt(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        int amount = IntegerArgumentType.getInteger(context, "amount");
        
        try {
            ServerPlayer player = source.getPlayerOrException();
            int value = PlayerHauntManager.addPoints(player, amount);
            HauntTier tier = HauntTier.fromValue(value);
            source.sendSuccess(() -> Component.literal("Personal haunt is now " + tier.displayName() + " | value " + formatPlayerHaunt(player)), true);
            return value;
        }
        catch (Exception e) {
            source.sendFailure(Component.literal("This command must be run by a player."));
            return 0;
        }
    }
    
    /**
     * Locale.ROOT fixes the decimal point regardless of server locale, so 12.5 prints as "12.50"
     * rather than "12,50".
     */
    private static String formatPlayerHaunt(ServerPlayer player) {
        return String.format(Locale.ROOT, "%.2f", PlayerHauntManager.getPreciseValue(player));
    }
    
    private static int listTiers(CommandContext<CommandSourceStack> context) {
        // Each tier becomes "Name=min-max", and the entries are joined with commas. The command
        // result is the number of tiers.
        String tiers = Arrays.stream(HauntTier.values()).map(t -> t.displayName() + "=" + t.minimumValue() + "-" + t.maximumValue()).collect(Collectors.joining(", "));
        
        context.getSource().sendSuccess(() -> Component.literal(tiers), false);
        return HauntTier.values().length;
    }
}
