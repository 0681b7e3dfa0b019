// Stand-in for net.minecraft.world.entity.monster.AbstractSkeleton, not the real class.
package net.minecraft.world.entity.monster;

public class AbstractSkeleton {
}
