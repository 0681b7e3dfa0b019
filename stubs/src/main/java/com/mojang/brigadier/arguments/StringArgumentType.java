// Stand-in for com.mojang.brigadier.arguments.StringArgumentType, not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record StringArgumentType(StringType type) implements ArgumentType<String> {
    public static StringArgumentType word() { return new StringArgumentType(StringType.SINGLE_WORD); }
    public static StringArgumentType greedyString() { return new StringArgumentType(StringType.GREEDY_PHRASE); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        return switch (type) {
            case GREEDY_PHRASE -> { String s = reader.getRemaining(); reader.setCursor(reader.getString().length()); yield s; }
            case SINGLE_WORD -> reader.readUnquotedString();
        };
    }

    /**
     * There is no quotable phrase type, and word() here accepts any non-whitespace characters.
     */
    public enum StringType { SINGLE_WORD, GREEDY_PHRASE }
}
