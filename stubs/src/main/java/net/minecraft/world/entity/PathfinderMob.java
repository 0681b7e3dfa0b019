// Stand-in for net.minecraft.world.entity.PathfinderMob, not the real class.
package net.minecraft.world.entity;

public class PathfinderMob {
}
