/*
 * A heavy phasing monster that splits into three HauntEntity mobs when it dies on the server.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public final class HaintEntity extends AbstractMortalMonster implements HorizontalPhasingMob {
	public HaintEntity(EntityType<? extends HaintEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return baseAttributes(120D, 0.32D, 12D);
	}

	@Override
	public void die(DamageSource source) {
		if (!level().isClientSide && level() instanceof ServerLevel server) {
			for (int i = 0; i < 3; i++) {
				HauntEntity haunt = ModEntities.HAUNT.get().create(server);
				if (haunt != null) {
					// The haunts sit evenly 120 degrees apart, one block from the centre; for
					// example, i = 1 gives offsets of about (-0.5, 0.87).
					double angle = Math.PI * 2D * i / 3D;
					haunt.moveTo(getX() + Math.cos(angle), getY(), getZ() + Math.sin(angle), getYRot(), getXRot());
					server.addFreshEntity(haunt);
				}
			}
		}
		super.die(source);
	}
}
