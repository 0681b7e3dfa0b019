// Stand-in for net.minecraft.gametest.framework.GameTest, not the real class.
package net.minecraft.gametest.framework;

public @interface GameTest {
}
