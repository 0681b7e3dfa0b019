// Stand-in for net.minecraft.world.entity.ai.goal.TemptGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class TemptGoal {
}
