/*
 * A monster that moves faster when no player is looking at it and leaves a ghost behind when it
 * dies. On the server its base speed is reset every AI step, from a view-cone check against the
 * nearest player.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class EmpoweredPhantomEntity extends AbstractMortalMonster {
	private static final double OBSERVED_SPEED = 0.28D;
	private static final double UNOBSERVED_SPEED = 0.52D;

	public EmpoweredPhantomEntity(EntityType<? extends EmpoweredPhantomEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return baseAttributes(34D, OBSERVED_SPEED, 7D);
	}

	@Override
	public void aiStep() {
		super.aiStep();
		if (!level().isClientSide) {
			AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
			if (speed != null) {
				// For example, while watched the speed drops to 0.28; once the player looks away
				// it jumps to 0.52 on the next step.
				speed.setBaseValue(isObserved() ? OBSERVED_SPEED : UNOBSERVED_SPEED);
			}
		}
	}

	private boolean isObserved() {
		// Only the nearest player within 32 blocks counts, and that player's own line of sight
		// must reach this mob.
		Player player = level().getNearestPlayer(this, 32D);
		if (player == null || !player.hasLineOfSight(this)) {
			return false;
		}
		Vec3 look = player.getViewVector(1F).normalize();
		Vec3 toward = position().add(0, getBbHeight() * 0.5D, 0).subtract(player.getEyePosition()).normalize();
		// A dot product above 0.92 means the view direction lies within about 23 degrees of the
		// mob's vertical centre.
		return look.dot(toward) > 0.92D;
	}

	@Override
	public void die(DamageSource source) {
		if (!level().isClientSide && level() instanceof ServerLevel server) {
			// The ghost is spawned at the phantom's position and rotation before the normal death
			// handling runs.
			GhostEntity ghost = ModEntities.GHOST.get().create(server);
			if (ghost != null) {
				ghost.moveTo(getX(), getY(), getZ(), getYRot(), getXRot());
				server.addFreshEntity(ghost);
			}
		}
		super.die(source);
	}
}
