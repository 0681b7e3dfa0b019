// Stand-in for net.neoforged.neoforge.event.entity.ProjectileImpactEvent, not the real class.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ProjectileImpactEvent extends Event implements ICancellableEvent {
    private final Entity projectile;
    private final HitResult ray;

    public ProjectileImpactEvent(Entity projectile, HitResult ray) { this.projectile = projectile; this.ray = ray; }
    public Entity getProjectile() { return projectile; }
    public HitResult getRayTraceResult() { return ray; }
}
