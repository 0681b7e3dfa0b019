// Stand-in for net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { this.mob = mob; this.speedModifier = speedModifier; setFlags(EnumSet.of(Flag.MOVE)); }
    /**
     * Never starts here, unlike the game's goal, which wanders.
     */
    @Override public boolean canUse() { return false; }
}
