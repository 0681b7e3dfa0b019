// Stand-in for com.mojang.brigadier.exceptions.CommandSyntaxException, not the real class.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException {
}
