// Stand-in for net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal, not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    protected final Class<T> targetType;
    protected final int randomInterval;
    private final boolean mustSee;
    @Nullable private final Predicate<LivingEntity> selector;
    @Nullable protected LivingEntity target;

    /**
     * mustReach is ignored here; the game then drops targets it cannot path to.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
        this.mob = mob; this.targetType = targetType; this.randomInterval = randomInterval; this.mustSee = mustSee; this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }
    private double range() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }
    private boolean valid(LivingEntity e) { return e != mob && e.isAlive() && mob.canAttack(e) && (selector == null || selector.test(e)) && (!mustSee || mob.hasLineOfSight(e)); }
    @Override public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        target = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range(), 4D, range()), this::valid)
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return target != null;
    }
    /**
     * The game also drops a target unseen past a memory timeout when mustSee is set.
     */
    @Override public boolean canContinueToUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive() && mob.canAttack(t) && mob.distanceToSqr(t) <= range() * range(); }
    @Override public void start() { mob.setTarget(target); }
    @Override public void stop() { mob.setTarget(null); target = null; }
}
