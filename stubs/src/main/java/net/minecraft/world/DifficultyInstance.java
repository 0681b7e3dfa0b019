// Stand-in for net.minecraft.world.DifficultyInstance, not the real class.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty difficulty;
    public DifficultyInstance(Difficulty difficulty) { this.difficulty = difficulty; }
    public Difficulty getDifficulty() { return difficulty; }
}
