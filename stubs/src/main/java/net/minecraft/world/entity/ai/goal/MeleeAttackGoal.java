// Stand-in for net.minecraft.world.entity.ai.goal.MeleeAttackGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class MeleeAttackGoal {
}
