// Stand-in for net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

public class WaterAvoidingRandomStrollGoal {
}
