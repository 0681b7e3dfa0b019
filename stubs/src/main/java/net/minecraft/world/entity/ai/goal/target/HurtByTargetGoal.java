// Stand-in for net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal, not the real class.
package net.minecraft.world.entity.ai.goal.target;

public class HurtByTargetGoal {
}
