// Stand-in for net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class LookAtTradingPlayerGoal {
}
