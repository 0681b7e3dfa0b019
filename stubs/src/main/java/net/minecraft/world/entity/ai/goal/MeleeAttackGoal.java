// Stand-in for net.minecraft.world.entity.ai.goal.MeleeAttackGoal, not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob; this.speedModifier = speedModifier; this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    @Override public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive() && mob.canAttack(t) && (followingTargetEvenIfNotSeen || mob.hasLineOfSight(t)); }
    @Override public void start() { ticksUntilNextAttack = 0; }
    @Override public void stop() { mob.getNavigation().stop(); }
    @Override public boolean requiresUpdateEveryTick() { return true; }
    @Override public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30F, 30F);
        // Steers straight at the target through MoveControl here; the game's goal follows a
        // computed path, recalculated on a delay.
        mob.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), speedModifier);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        double reach = mob.getBbWidth() * 2F + target.getBbWidth();
        if (ticksUntilNextAttack <= 0 && mob.distanceToSqr(target) <= reach * reach) {
            ticksUntilNextAttack = 20;
            mob.swing(InteractionHand.MAIN_HAND);
            mob.doHurtTarget(target);
        }
    }
}
