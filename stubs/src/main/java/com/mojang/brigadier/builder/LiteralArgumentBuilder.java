// Stand-in for com.mojang.brigadier.builder.LiteralArgumentBuilder, not the real class.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder {
}
