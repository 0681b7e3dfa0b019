// Stand-in for com.mojang.brigadier.exceptions.DynamicCommandExceptionType, not the real class.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import java.util.function.Function;

/**
 * Lacks createWithContext, so errors carry no input position.
 */
public record DynamicCommandExceptionType(Function<Object, Message> function) {
    public CommandSyntaxException create(Object arg) { return new CommandSyntaxException(function.apply(arg)); }
}
