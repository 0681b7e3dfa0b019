// Stand-in for net.minecraft.world.level.GameRules, not the real class.
package net.minecraft.world.level;

public class GameRules {
    public static class BooleanValue {
    }
}
