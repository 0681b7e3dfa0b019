// Stand-in for net.minecraft.world.entity.ai.control.LookControl, not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected boolean lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }
    /**
     * yMax and xMax are ignored here; the game uses them as head-turn limits.
     */
    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }
    public void setLookAt(double x, double y, double z) { wantedX = x; wantedY = y; wantedZ = z; lookAtCooldown = true; }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }
    public void tick() {
        if (!lookAtCooldown) return;
        lookAtCooldown = false;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
        if (dx * dx + dz * dz > 1.0E-7) mob.setYHeadRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90F);
    }
}
