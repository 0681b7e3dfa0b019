// Stand-in for com.mojang.brigadier.ParseResults, not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Holds one exception, not Brigadier's per-node map.
 */
public record ParseResults<S>(CommandContextBuilder<S> context, StringReader reader, CommandSyntaxException exception) {
    public CommandContextBuilder<S> getContext() { return context; }
    public StringReader getReader() { return reader; }
}
