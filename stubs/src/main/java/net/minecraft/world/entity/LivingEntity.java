// Stand-in for net.minecraft.world.entity.LivingEntity, not the real class.
package net.minecraft.world.entity;

public class LivingEntity {
}
