// Stand-in for net.minecraft.world.entity.ai.goal.Goal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class Goal {
}
