/*
 * Resolves movement for a player whose garb phasing is active. Upward motion goes through
 * UpwardSpectralPhasing.rise, while downward or zero vertical motion uses normal block collision.
 * Horizontal motion is then split into sub-steps of at most 0.25 blocks, each tested by
 * SpectralPhasingRules against the box after the vertical move. The result is the farthest
 * sub-step that was accepted.
 */
package com.meldevel.mortalexpansion.combat;

import com.meldevel.mortalexpansion.entity.mob.SpectralPhasingRules;
import com.meldevel.mortalexpansion.entity.mob.UpwardSpectralPhasing;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class GhostGarbPhasing {
    private GhostGarbPhasing() {
    }

    public static boolean active(Entity entity) {
        // Requires a non-spectator player who is wearing the full garb.
        return entity instanceof Player player
                && !player.isSpectator()
                && HauntProtection.fullGarb(player);
    }

    public static Vec3 collide(Entity entity, Vec3 motion) {
        double y = motion.y > 0
                ? UpwardSpectralPhasing.rise(entity, motion.y)
                : Entity.collideBoundingBox(entity, new Vec3(0, motion.y, 0), entity.getBoundingBox(),
                entity.level(), List.of()).y;
        // Horizontal checks use the box already moved by the allowed vertical distance.
        AABB box = entity.getBoundingBox().move(0, y, 0);
        // One step per quarter block of the larger horizontal component, and at least one step.
        // Example: motion (0.6, y, 0.1) gives ceil(2.4) = 3 steps of 0.2 and about 0.033.
        int steps = Math.max(1, (int) Math.ceil(Math.max(
                Math.abs(motion.x), Math.abs(motion.z)) * 4.0));
        double x = 0;
        double z = 0;
        for (int step = 1; step <= steps; step++) {
            double nextX = motion.x * step / steps;
            double nextZ = motion.z * step / steps;
            // Each candidate is an offset from the start position. The loop stops at the first
            // rejected step, so a rejected first step leaves no horizontal movement.
            if (!SpectralPhasingRules.canEnterHorizontally(entity, box.move(nextX, 0, nextZ))) {
                break;
            }
            x = nextX;
            z = nextZ;
        }
        return new Vec3(x, y, z);
    }
}
