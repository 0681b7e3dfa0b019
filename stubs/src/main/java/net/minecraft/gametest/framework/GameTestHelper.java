// Stand-in for net.minecraft.gametest.framework.GameTestHelper, not the real class.
package net.minecraft.gametest.framework;

public class GameTestHelper {
}
