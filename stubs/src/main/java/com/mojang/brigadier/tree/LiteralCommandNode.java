// Stand-in for com.mojang.brigadier.tree.LiteralCommandNode, not the real class.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) { super(command, requirement); this.literal = literal; }
    public String getLiteral() { return literal; }
    @Override public String getName() { return literal; }
    /**
     * Brigadier matches the exact literal characters and calls withNode; this compares one
     * unquoted word instead.
     */
    @Override public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        if (!word.equals(literal)) { reader.setCursor(start); throw CommandSyntaxException.error("Expected literal " + literal, reader); }
    }
}
