// Stand-in for net.minecraft.world.entity.ai.goal.RangedAttackGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private final double speedModifier;
    private final int attackInterval;
    private final float attackRadius;
    private int attackTime = -1;

    public RangedAttackGoal(RangedAttackMob mob, double speedModifier, int attackInterval, float attackRadius) {
        if (!(mob instanceof LivingEntity)) throw new IllegalArgumentException("ArrowAttackGoal requires Mob implements RangedAttackMob");
        this.rangedAttackMob = mob; this.mob = (Mob) mob; this.speedModifier = speedModifier; this.attackInterval = attackInterval; this.attackRadius = attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    @Override public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive(); }
    @Override public void stop() { attackTime = -1; }
    @Override public boolean requiresUpdateEveryTick() { return true; }
    @Override public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        double dist = mob.distanceToSqr(target);
        mob.getLookControl().setLookAt(target, 30F, 30F);
        if (dist > attackRadius * attackRadius) mob.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), speedModifier);
        else mob.getNavigation().stop();
        if (--attackTime == 0) {
            if (!mob.hasLineOfSight(target) || dist > attackRadius * attackRadius) { attackTime = 1; return; }
            rangedAttackMob.performRangedAttack(target, Math.clamp((float) Math.sqrt(dist) / attackRadius, 0.1F, 1F));
            // One fixed interval here; the game picks the wait between a minimum and maximum
            // interval by distance over attackRadius.
            attackTime = attackInterval;
        } else if (attackTime < 0) attackTime = attackInterval;
    }
}
