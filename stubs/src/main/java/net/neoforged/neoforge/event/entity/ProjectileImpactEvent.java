// Stand-in for net.neoforged.neoforge.event.entity.ProjectileImpactEvent, not the real class.
package net.neoforged.neoforge.event.entity;

public class ProjectileImpactEvent {
}
