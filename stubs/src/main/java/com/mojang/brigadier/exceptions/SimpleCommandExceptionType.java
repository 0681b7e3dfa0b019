// Stand-in for com.mojang.brigadier.exceptions.SimpleCommandExceptionType, not the real class.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public record SimpleCommandExceptionType(Message message) {
    public CommandSyntaxException create() { return new CommandSyntaxException(message); }
    public CommandSyntaxException createWithContext(StringReader r) { return new CommandSyntaxException(message, r.getString(), r.getCursor()); }
}
