// Stand-in for net.neoforged.neoforge.gametest.PrefixGameTestTemplate, not the real class.
package net.neoforged.neoforge.gametest;

public @interface PrefixGameTestTemplate {
}
