// Stand-in for net.minecraft.world.entity.AgeableMob, not the real class.
package net.minecraft.world.entity;

public class AgeableMob {
}
