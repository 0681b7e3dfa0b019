/*
 * Replaces the default move control for mobs that can currently phase horizontally. A pending
 * MOVE_TO request turns the mob toward the wanted point and sets its speed, with no steering
 * around blocks. A point more than 0.1 blocks above lifts the mob directly. Mobs that cannot
 * phase, and every other operation, use the vanilla behaviour.
 */
package com.meldevel.mortalexpansion.entity.mob;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.phys.Vec3;

/** Steers phasing mobs straight toward their wanted position, lifting them when it lies above. */
public final class SpectralMoveControl extends MoveControl {
    public SpectralMoveControl(Mob mob) {
        super(mob);
    }

    @Override
    public void tick() {
        if (!(mob instanceof HorizontalPhasingMob phasing) || !phasing.canPhaseHorizontally()
                || operation != Operation.MOVE_TO) {
            super.tick();
            return;
        }

        // Consumes the request, so callers must set a wanted position each tick to keep moving.
        operation = Operation.WAIT;
        double x = wantedX - mob.getX();
        double y = wantedY - mob.getY();
        double z = wantedZ - mob.getZ();
        // The squared distance threshold works out to roughly 0.0005 blocks.
        if (x * x + y * y + z * z < 2.5000003E-7D) {
            mob.setZza(0.0F);
            return;
        }
        // Converts the xz heading to yaw; rotlerp then turns at most 90 degrees per tick.
        float yaw = (float)(Math.atan2(z, x) * 180.0D / Math.PI) - 90.0F;
        mob.setYRot(rotlerp(mob.getYRot(), yaw, 90.0F));
        mob.setSpeed((float)(speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        if (x * x + z * z < 2.5000003E-7D) mob.setZza(0.0F);
        if (y > 0.1D) {
            Vec3 motion = mob.getDeltaMovement();
            // Lift is capped at 0.25 per tick, so a point 2 blocks up gives 0.25 and a point 0.2
            // up gives 0.2.
            mob.setDeltaMovement(motion.x, Math.min(0.25D, y), motion.z);
            mob.setOnGround(false);
        }
    }
}
