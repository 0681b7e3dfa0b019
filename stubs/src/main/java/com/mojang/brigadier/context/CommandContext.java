// Stand-in for com.mojang.brigadier.context.CommandContext, not the real class.
package com.mojang.brigadier.context;

public class CommandContext {
}
