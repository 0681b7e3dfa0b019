// Stand-in for net.minecraft.world.level.NaturalSpawner, not the real class.
package net.minecraft.world.level;

public class NaturalSpawner {
    public static class SpawnState {
    }
}
