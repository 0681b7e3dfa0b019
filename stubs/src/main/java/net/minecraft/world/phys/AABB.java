// Stand-in for net.minecraft.world.phys.AABB, not the real class.
package net.minecraft.world.phys;

public class AABB {
}
