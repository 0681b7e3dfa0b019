/*
 * Base hostile spirit monster that combines custom movement, targeting and an optional ally state.
 * Self-driven movement is first limited by daylight rules, then kept out of water. Types
 * implementing HorizontalPhasingMob then move horizontally through blocks, subject to
 * SpectralPhasingRules. An allied owner UUID, stored in save data, turns the mob against other
 * monsters. While it is set, setTarget refuses players and other allied mortal monsters. Phasing
 * mobs and EmpoweredPhantomEntity also treat players behind blocks as visible.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.haunt.HauntDaylightRules;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractMortalMonster extends Monster {
	@Nullable
	private UUID alliedOwner;

	protected AbstractMortalMonster(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.moveControl = new SpectralMoveControl(this);
		// A negative malus makes water tiles impassable for pathfinding, which matches the
		// movement-level water check below.
		setPathfindingMalus(PathType.WATER, -1F);
		setPathfindingMalus(PathType.WATER_BORDER, -1F);
	}

	/**
	 * Subclasses supply health, speed and damage; follow range is fixed at 32 blocks.
	 */
	protected static AttributeSupplier.Builder baseAttributes(double health, double speed, double damage) {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, health)
				.add(Attributes.MOVEMENT_SPEED, speed)
				.add(Attributes.ATTACK_DAMAGE, damage)
				.add(Attributes.FOLLOW_RANGE, 32D);
	}

	@Override
	protected void registerGoals() {
		goalSelector.addGoal(1, new FloatGoal(this));
		goalSelector.addGoal(2, new SpectralMeleeAttackGoal(this, 1.0D));
		goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.0D, true));
		goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
		goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8F));
		goalSelector.addGoal(7, new RandomLookAroundGoal(this));

		targetSelector.addGoal(1, new HurtByTargetGoal(this));
		// Mobs that see through blocks get an earlier player-target goal; since both player goals
		// use mustSee, the hasLineOfSight override decides what they can see.
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
				target -> !isAllied() && canObserveThroughBlocks()));
		targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
				target -> !isAllied()));
		// An allied mob hunts any monster except itself and other allied mortal monsters.
		targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Monster.class, 10, true, false,
				target -> isAllied() && target != this
						&& !(target instanceof AbstractMortalMonster mortal && mortal.isAllied())));
	}

	@Override
	public void move(MoverType moverType, Vec3 movement) {
		// Only self-driven movement passes through the daylight limit; pushes and other external
		// movement keep their full vector.
		Vec3 daylightMovement = moverType == MoverType.SELF ? HauntDaylightRules.limitMovement(this, movement) : movement;
		Vec3 safeMovement = avoidEnteringWater(daylightMovement);
		if (!canPhaseHorizontally()) {
			super.move(moverType, safeMovement);
			return;
		}
		// Phasing mobs move vertically with normal collision, then apply the horizontal part
		// directly with setPos, bypassing block collision whenever SpectralPhasingRules accepts
		// the shifted box.
		super.move(moverType, new Vec3(0, safeMovement.y, 0));
		if (safeMovement.x != 0 || safeMovement.z != 0) {
			var box = getBoundingBox().move(safeMovement.x, 0, safeMovement.z);
			if (SpectralPhasingRules.canEnterHorizontally(this, box)) {
				setPos(getX() + safeMovement.x, getY(), getZ() + safeMovement.z);
			}
		}
	}

	private Vec3 avoidEnteringWater(Vec3 movement) {
		// If there is no movement, or the mob is already in water, the vector is returned
		// unchanged so it can still leave the water.
		if (movement.lengthSqr() == 0D || isTouchingWater(getBoundingBox())) {
			return movement;
		}

		AABB destination = getBoundingBox()
				.move(movement.x, movement.y, movement.z)
				.expandTowards(0D, -0.15D, 0D);
		if (!isTouchingWater(destination)) {
			return movement;
		}

		// Spirits may rise above water but never wade into it.
		return new Vec3(0D, Math.max(0D, movement.y), 0D);
	}

	private boolean isTouchingWater(AABB box) {
		// Shrinking the box slightly keeps faces lying exactly on block boundaries from pulling in
		// the neighbouring blocks.
		return BlockPos.betweenClosedStream(box.deflate(0.0001D))
				.anyMatch(pos -> level().getFluidState(pos).is(FluidTags.WATER));
	}

	public void setAlliedOwner(UUID owner) {
		// Any current target is dropped, so a newly allied mob stops chasing a player at once.
		this.alliedOwner = owner;
		setTarget(null);
	}

	public boolean isAllied() {
		return alliedOwner != null;
	}

	@Nullable
	public UUID getAlliedOwner() {
		return alliedOwner;
	}

	@Override
	public void setTarget(@Nullable LivingEntity target) {
		// These checks catch every source of targeting, including HurtByTargetGoal retaliation, so
		// an allied mob never targets a player or a fellow allied mob.
		if (isAllied()) {
			if (target instanceof Player) {
				super.setTarget(null);
				return;
			}
			if (target instanceof AbstractMortalMonster mortal && mortal.isAllied()) {
				super.setTarget(null);
				return;
			}
		}
		super.setTarget(target);
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		if (alliedOwner != null) {
			tag.putUUID("MortalExpansionAlliedOwner", alliedOwner);
		}
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		// A missing key restores the unallied state.
		this.alliedOwner = tag.hasUUID("MortalExpansionAlliedOwner")
				? tag.getUUID("MortalExpansionAlliedOwner")
				: null;
	}

	private boolean canObserveThroughBlocks() {
		return canPhaseHorizontally() || this instanceof EmpoweredPhantomEntity;
	}

	@Override
	public boolean hasLineOfSight(Entity entity) {
		if (entity instanceof Player && canObserveThroughBlocks()) {
			return SpectralPhasingRules.canTrackThroughBlocks(this, entity);
		}
		return super.hasLineOfSight(entity);
	}

	@Override
	public boolean isInWall() {
		// Phasing mobs never report being inside a wall, which keeps them from suffocating while
		// they overlap blocks.
		return canPhaseHorizontally() ? false : super.isInWall();
	}

	public boolean canPhaseHorizontally() {
		return this instanceof HorizontalPhasingMob;
	}
}
