// Stand-in for net.minecraft.world.entity.player.Player, not the real class.
package net.minecraft.world.entity.player;

public class Player {
    public static class BedSleepingProblem {
    }
}
