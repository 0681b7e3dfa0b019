// Stand-in for net.neoforged.neoforge.gametest.GameTestHolder, not the real class.
package net.neoforged.neoforge.gametest;

public @interface GameTestHolder {
}
