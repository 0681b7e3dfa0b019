// Stand-in for com.mojang.brigadier.arguments.StringArgumentType, not the real class.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
}
