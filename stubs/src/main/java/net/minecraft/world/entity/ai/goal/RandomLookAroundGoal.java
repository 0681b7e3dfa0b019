// Stand-in for net.minecraft.world.entity.ai.goal.RandomLookAroundGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal {
}
