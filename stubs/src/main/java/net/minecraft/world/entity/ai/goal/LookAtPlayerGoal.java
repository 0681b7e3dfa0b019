// Stand-in for net.minecraft.world.entity.ai.goal.LookAtPlayerGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    @Nullable protected Entity lookAt;
    protected final float lookDistance;
    protected final Class<? extends LivingEntity> lookAtType;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob; this.lookAtType = lookAtType; this.lookDistance = lookDistance; setFlags(EnumSet.of(Flag.LOOK));
    }
    /**
     * Unlike the game's goal, there is no 0.02 start roll and no 40-to-79-tick look limit here.
     */
    @Override public boolean canUse() {
        if (mob.getTarget() != null) lookAt = mob.getTarget();
        else lookAt = mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance), e -> e != mob && e.isAlive())
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return lookAt != null;
    }
    @Override public boolean canContinueToUse() { return lookAt != null && lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance; }
    @Override public void stop() { lookAt = null; }
    @Override public void tick() { if (lookAt != null) mob.getLookControl().setLookAt(lookAt, 10F, 10F); }
}
