/*
 * A phasing monster that, unless allied, also hunts spirit mobs, both SpiritEntity and
 * ElementalEntity, on top of the inherited player and ally targeting.
 */
package com.meldevel.mortalexpansion.entity.mob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.level.Level;

public final class GhostEntity extends AbstractMortalMonster implements HorizontalPhasingMob {
	public GhostEntity(EntityType<? extends GhostEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// This goal shares priority 4 with the inherited goal against monsters, which only applies
		// while allied.
		targetSelector.addGoal(4, new NearestAttackableTargetGoal<Mob>(this, Mob.class, 10, true, false,
				target -> !isAllied() && (target instanceof SpiritEntity || target instanceof ElementalEntity)));
	}

	public static AttributeSupplier.Builder createAttributes() {
		return baseAttributes(24D, 0.28D, 5D);
	}
}
