// Stand-in for net.minecraft.world.entity.ai.control.MoveControl, not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }
    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed;
        if (operation != Operation.JUMPING) operation = Operation.MOVE_TO;
    }
    public void tick() {
        // Only MOVE_TO moves the mob in this stub; the game also acts on STRAFE and JUMPING and
        // jumps toward higher targets.
        if (operation != Operation.MOVE_TO) { mob.setZza(0F); return; }
        operation = Operation.WAIT;
        double x = wantedX - mob.getX(), z = wantedZ - mob.getZ(), y = wantedY - mob.getY();
        if (x * x + y * y + z * z < 2.5000003E-7) { mob.setZza(0F); return; }
        mob.setYRot(rotlerp(mob.getYRot(), (float) (Math.atan2(z, x) * 180D / Math.PI) - 90F, 90F));
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
    }
    protected float rotlerp(float from, float to, float max) {
        float d = (to - from) % 360F;
        if (d >= 180F) d -= 360F;
        if (d < -180F) d += 360F;
        return from + Math.clamp(d, -max, max);
    }

    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
