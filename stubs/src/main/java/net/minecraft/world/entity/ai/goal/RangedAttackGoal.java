// Stand-in for net.minecraft.world.entity.ai.goal.RangedAttackGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class RangedAttackGoal {
}
