/*
 * Handles upward phasing for intangible mobs. active accepts only a Mob moving up that is
 * intangible, judged either by its own current state or by IntangibleEntities. rise and collide
 * then turn the requested upward motion into an allowed height plus ordinary horizontal collision.
 */
package com.meldevel.mortalexpansion.entity.mob;

import com.meldevel.mortalexpansion.entity.DynamicIntangible;
import com.meldevel.mortalexpansion.entity.IntangibleEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Upward-only phasing through blocks for intangible mobs.
 */
public final class UpwardSpectralPhasing {
    private UpwardSpectralPhasing() {}

    public static boolean active(Entity entity, Vec3 motion) {
        // Non-mobs, and moves with no upward part, never phase.
        if (!(entity instanceof Mob) || motion.y <= 0.0D) return false;
        return entity instanceof DynamicIntangible dynamic
            ? dynamic.isCurrentlyIntangible()
            : IntangibleEntities.isIntangible(entity);
    }

    /** Rises in steps of at most a quarter block while the swept box stays loaded and enterable. */
    public static double rise(Entity entity, double requested) {
        // At least one step is taken: a request of 0.6 gives ceil(2.4) = 3 steps of 0.2.
        int steps = Math.max(1, (int) Math.ceil(requested * 4.0D));
        double rise = 0.0D;
        for (int i = 1; i <= steps; i++) {
            double next = requested * i / steps;
            AABB swept = entity.getBoundingBox().expandTowards(0.0D, next, 0.0D);
            // The tiny deflate keeps a box resting on a block boundary from reaching into the
            // neighbouring block. The first failed step ends the climb and keeps the last good
            // height.
            if (BlockPos.betweenClosedStream(swept.deflate(1.0E-4D)).anyMatch(pos -> !entity.level().hasChunkAt(pos))
                    || !SpectralPhasingRules.canEnterHorizontally(entity, swept)) break;
            rise = next;
        }
        return rise;
    }

    /** Applies the allowed rise, then resolves horizontal movement from the raised box. */
    public static Vec3 collide(Entity entity, Vec3 motion) {
        double rise = rise(entity, motion.y);
        AABB box = entity.getBoundingBox().move(0.0D, rise, 0.0D);
        // Vertical motion is not collided against blocks; only x and z are resolved, including
        // entity collisions in the swept area.
        Vec3 horizontal = Entity.collideBoundingBox(entity, new Vec3(motion.x, 0.0D, motion.z), box,
            entity.level(), entity.level().getEntityCollisions(entity, box.expandTowards(motion.x, 0.0D, motion.z)));
        return new Vec3(horizontal.x, rise, horizontal.z);
    }
}
