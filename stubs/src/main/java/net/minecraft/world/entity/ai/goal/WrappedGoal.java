// Stand-in for net.minecraft.world.entity.ai.goal.WrappedGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
}
