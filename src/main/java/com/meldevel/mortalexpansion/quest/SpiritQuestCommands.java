package com.meldevel.mortalexpansion.quest;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * /spiritquest accept|decline <id>: the links in a quest offer; /spiritquest abandon|status: drop or
 * show the active quest. Any player may use them on their own quests, so no permission is required.
 */
public final class SpiritQuestCommands {
    private SpiritQuestCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("spiritquest")
                .then(Commands.literal("accept").then(Commands.argument("id", StringArgumentType.word())
                        .executes(ctx -> SpiritQuests.accept(ctx.getSource().getPlayerOrException(),
                                StringArgumentType.getString(ctx, "id")) ? 1 : 0)))
                .then(Commands.literal("decline").then(Commands.argument("id", StringArgumentType.word())
                        .executes(ctx -> SpiritQuests.decline(ctx.getSource().getPlayerOrException(),
                                StringArgumentType.getString(ctx, "id")) ? 1 : 0)))
                .then(Commands.literal("abandon")
                        .executes(ctx -> SpiritQuests.abandon(ctx.getSource().getPlayerOrException()) ? 1 : 0))
                .then(Commands.literal("status").executes(ctx -> {
                    SpiritQuests.status(ctx.getSource().getPlayerOrException());
                    return 1;
                })));
    }
}
