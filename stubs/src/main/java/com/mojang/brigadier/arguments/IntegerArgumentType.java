// Stand-in for com.mojang.brigadier.arguments.IntegerArgumentType, not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum, int maximum) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }
    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // readInt here takes the whole word up to whitespace, so "5x" fails as one invalid integer
        // instead of leaving "x" unread.
        int v = reader.readInt();
        if (v < minimum) { reader.setCursor(start); throw CommandSyntaxException.error("Integer must not be less than " + minimum + ", found " + v, reader); }
        if (v > maximum) { reader.setCursor(start); throw CommandSyntaxException.error("Integer must not be more than " + maximum + ", found " + v, reader); }
        return v;
    }
}
