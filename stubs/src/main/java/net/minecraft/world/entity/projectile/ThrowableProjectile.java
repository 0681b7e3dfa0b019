// Stand-in for net.minecraft.world.entity.projectile.ThrowableProjectile, not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }
    @Override protected double getDefaultGravity() { return 0.03D; }
}
