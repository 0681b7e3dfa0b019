// Stand-in for net.minecraft.world.entity.monster.AbstractSkeleton, not the real class.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class AbstractSkeleton extends Monster implements RangedAttackMob {
    public AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }
    /**
     * Empty here; the game's skeleton shoots an arrow.
     */
    @Override public void performRangedAttack(LivingEntity target, float velocity) {}
}
