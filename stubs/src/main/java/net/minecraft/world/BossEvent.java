// Stand-in for net.minecraft.world.BossEvent, not the real class.
package net.minecraft.world;

public class BossEvent {
    public static class BossBarColor {
    }
    public static class BossBarOverlay {
    }
}
