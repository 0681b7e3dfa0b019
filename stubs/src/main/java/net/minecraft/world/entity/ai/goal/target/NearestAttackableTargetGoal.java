// Stand-in for net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal, not the real class.
package net.minecraft.world.entity.ai.goal.target;

public class NearestAttackableTargetGoal {
}
