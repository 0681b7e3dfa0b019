// Stand-in for com.mojang.brigadier.arguments.IntegerArgumentType, not the real class.
package com.mojang.brigadier.arguments;

public class IntegerArgumentType {
}
