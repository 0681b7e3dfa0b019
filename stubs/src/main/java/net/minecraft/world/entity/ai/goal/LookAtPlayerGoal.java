// Stand-in for net.minecraft.world.entity.ai.goal.LookAtPlayerGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal {
}
