// Stand-in for net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal, not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final Class<?>[] toIgnoreDamage;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) { this.mob = mob; this.toIgnoreDamage = toIgnoreDamage; setFlags(EnumSet.of(Flag.TARGET)); }
    @Override public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // The game instead compares hurt timestamps so each hit counts once; here only an
        // already-targeted attacker is skipped.
        if (attacker == null || !attacker.isAlive() || attacker == mob.getTarget() || !mob.canAttack(attacker)) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(attacker)) return false;
        return true;
    }
    @Override public boolean canContinueToUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive() && mob.canAttack(t); }
    @Override public void start() { mob.setTarget(mob.getLastHurtByMob()); }
    @Override public void stop() { mob.setTarget(null); }
}
