// Stand-in for com.mojang.brigadier.LiteralMessage, not the real class.
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
    @Override public String toString() { return getString; }
}
