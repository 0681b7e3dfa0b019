// Stand-in for net.minecraft.world.entity.projectile.ThrownPotion, not the real class.
package net.minecraft.world.entity.projectile;

public class ThrownPotion {
}
