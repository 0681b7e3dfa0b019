package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.haunt.HauntDaylightRules;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Applies spirit movement while leaving support-block collisions to vertical motion. */
public final class SpiritMovement {
    private SpiritMovement() {}

    /** Limits self-movement by the daylight rules and keeps the spirit from moving into water. */
    public static Vec3 prepare(PathfinderMob mob,
                               MoverType type,
                               Vec3 movement) {
        // Only self-driven movement is limited by daylight rules. Pushes and other movers pass
        // unchanged.
        var safeMovement = type == MoverType.SELF
                ? HauntDaylightRules.limitMovement(mob, movement) : movement;
        // Movement that is zero, or that starts in water, is returned unchanged so the spirit can
        // leave water.
        if (safeMovement.lengthSqr() == 0.0D || water(mob, mob.getBoundingBox())) return safeMovement;
        // Extends 0.15 below the destination, so water just underfoot also counts.
        boolean entersDepth = water(mob, mob.getBoundingBox()
                .move(safeMovement).expandTowards(0.0D, -0.15D, 0.0D));
        if (!entersDepth) return safeMovement;

        // Moving into water: drop the horizontal and any downward component, keep upward motion.
        return new Vec3(0.0D, Math.max(0.0D, safeMovement.y), 0.0D);
    }

    private static boolean water(PathfinderMob mob, AABB box) {
        return BlockPos.betweenClosedStream(box.deflate(0.0001D)).anyMatch(position ->
                mob.level().getFluidState(position).is(FluidTags.WATER));
    }

    /** Moves the spirit horizontally through blocks unless a barrier occupies the destination. */
    public static void horizontal(PathfinderMob mob, Vec3 safeMovement) {
        // Vertical-only movement was already applied by the vanilla move.
        if (safeMovement.x == 0.0D && safeMovement.z == 0.0D) return;
        var destination = mob.getBoundingBox().move(safeMovement.x, 0.0D, safeMovement.z);
        if (SpectralPhasingRules.canEnterHorizontally(mob, destination)) {
            // Sets the position directly, skipping block collision. A destination with any barrier
            // rejects the whole step, with no partial move.
            mob.setPos(mob.getX() + safeMovement.x, mob.getY(), mob.getZ() + safeMovement.z);
        }
    }
}
