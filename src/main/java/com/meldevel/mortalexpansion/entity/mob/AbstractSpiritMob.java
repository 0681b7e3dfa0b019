/*
 * Base class for passive spirit mobs, all of which phase horizontally through blocks, having only
 * floating, strolling and looking goals by default. Movement first goes through
 * SpiritMovement.prepare. The vertical component then runs through normal collision, and
 * SpiritMovement.horizontal applies the horizontal part. Like the monster base class, it makes
 * water impassable for pathfinding and treats players behind blocks as trackable through
 * SpectralPhasingRules.
 */
package com.meldevel.mortalexpansion.entity.mob;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractSpiritMob extends PathfinderMob implements HorizontalPhasingMob {
	protected AbstractSpiritMob(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
		this.moveControl = new SpectralMoveControl(this);
		setPathfindingMalus(PathType.WATER, -1F);
		setPathfindingMalus(PathType.WATER_BORDER, -1F);
	}

	/**
	 * No attack damage is added here; follow range is 24 blocks.
	 */
	protected static AttributeSupplier.Builder baseAttributes(double health, double speed) {
		return PathfinderMob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, health)
				.add(Attributes.MOVEMENT_SPEED, speed)
				.add(Attributes.FOLLOW_RANGE, 24D);
	}

	@Override
	protected void registerGoals() {
		goalSelector.addGoal(1, new FloatGoal(this));
		goalSelector.addGoal(3, new WaterAvoidingRandomStrollGoal(this, 0.9D));
		goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8F));
		goalSelector.addGoal(5, new RandomLookAroundGoal(this));
	}

	@Override
	public void move(MoverType moverType, Vec3 movement) {
		Vec3 safeMovement = SpiritMovement.prepare(this, moverType, movement);
		// Only the vertical part uses vanilla collision, so floors and ceilings still stop the mob
		// while walls do not.
		super.move(moverType, new Vec3(0, safeMovement.y, 0));
		SpiritMovement.horizontal(this, safeMovement);
	}

	@Override
	public boolean hasLineOfSight(Entity entity) {
		if (entity instanceof Player && canPhaseHorizontally()) {
			return SpectralPhasingRules.canTrackThroughBlocks(this, entity);
		}
		return super.hasLineOfSight(entity);
	}

	@Override
	public boolean isInWall() {
		// Always false, because every spirit mob phases and must not take suffocation damage
		// inside blocks.
		return false;
	}
}
