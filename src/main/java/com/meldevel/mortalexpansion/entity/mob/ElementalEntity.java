/*
 * A spirit mob that only fights back: its one target goal is retaliation against an attacker. It
 * then fires SpectralBoltEntity projectiles through a ranged attack goal.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.entity.SpectralBoltEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;

public final class ElementalEntity extends AbstractSpiritMob implements RangedAttackMob {
	public ElementalEntity(EntityType<? extends ElementalEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// Priority 2 puts the attack ahead of strolling; it fires every 40 ticks at targets up to
		// 16 blocks away.
		goalSelector.addGoal(2, new RangedAttackGoal(this, 1.0D, 40, 16F));
		targetSelector.addGoal(1, new HurtByTargetGoal(this));
	}

	@Override
	public void performRangedAttack(LivingEntity target, float distanceFactor) {
		SpectralBoltEntity.fire(this, target);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Gives 36 health and 0.27 speed; being a spirit mob, it has no melee damage attribute.
		return baseAttributes(36D, 0.27D);
	}
}
