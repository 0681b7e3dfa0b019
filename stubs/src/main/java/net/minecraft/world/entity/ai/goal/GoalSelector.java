// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector, not the real class.
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
}
