// Stand-in for com.mojang.brigadier.CommandDispatcher, not the real class.
package com.mojang.brigadier;

public class CommandDispatcher {
}
