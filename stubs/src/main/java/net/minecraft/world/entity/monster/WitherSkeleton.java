// Stand-in for net.minecraft.world.entity.monster.WitherSkeleton, not the real class.
package net.minecraft.world.entity.monster;

public class WitherSkeleton {
}
