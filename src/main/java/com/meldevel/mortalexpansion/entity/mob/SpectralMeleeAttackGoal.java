/*
 * Drives a phasing mob straight at its target through its move and look controls instead of
 * pathfinding, and strikes whenever the target is in reach and the cooldown has run out. canUse
 * admits the goal only when the mob can currently phase horizontally, the target is alive and
 * within follow range vertically, and SpectralPhasingRules finds a tracking line through blocks.
 * canContinueToUse repeats those checks, so losing any of them ends the goal. start clears the
 * cooldown that tick counts down.
 */
package com.meldevel.mortalexpansion.entity.mob;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Melee pursuit for spectral mobs that track their target through blocks. */
public final class SpectralMeleeAttackGoal extends Goal {
    /**
     * Measured in calls to tick, which runs every game tick because requiresUpdateEveryTick
     * returns true.
     */
    private static final int ATTACK_INTERVAL = 20;

    private final AbstractMortalMonster mob;
    private final double speedModifier;
    private int attackCooldown;

    public SpectralMeleeAttackGoal(AbstractMortalMonster mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        // Holding MOVE and LOOK keeps other goals that need those controls from running alongside
        // this one.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        var target = mob.getTarget();
        return canPhase() && target != null && target.isAlive() && withinVerticalRange(target)
                && SpectralPhasingRules.canTrackThroughBlocks(mob, target);
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        attackCooldown = 0;
        // Drops any path left by another goal, because this goal steers only through
        // setWantedPosition.
        mob.getNavigation().stop();
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
        // Pins the wanted position to the mob itself at speed zero, so the move control stops
        // driving toward the target's last spot.
        mob.getMoveControl().setWantedPosition(mob.getX(), mob.getY(), mob.getZ(), 0.0D);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        var target = mob.getTarget();
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        mob.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), speedModifier);
        // The countdown runs before the range check, so the first strike can land on the first
        // tick in reach.
        if (attackCooldown > 0) attackCooldown--;
        // Example: widths 0.6 and 0.6 give 0.6 * 2 + 0.6 = 1.8 blocks, compared squared (3.24)
        // against distanceToSqr.
        double reach = mob.getBbWidth() * 2.0F + target.getBbWidth();
        if (mob.distanceToSqr(target) <= reach * reach && attackCooldown <= 0) {
            attackCooldown = ATTACK_INTERVAL;
            mob.swing(mob.getUsedItemHand());
            mob.doHurtTarget(target);
        }
    }

    private boolean canPhase() {
        return mob instanceof HorizontalPhasingMob phasing && phasing.canPhaseHorizontally();
    }

    private boolean withinVerticalRange(LivingEntity target) {
        // Example: a follow range of 24 allows a target up to 24 blocks above or below.
        return Math.abs(target.getY() - mob.getY()) <= mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }
}
