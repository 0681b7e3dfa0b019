// Stand-in for net.minecraft.world.Difficulty, not the real class.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;
}
