// Stand-in for net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class TradeWithPlayerGoal {
}
