// Stand-in for net.minecraft.world.entity.ai.goal.FloatGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class FloatGoal {
}
