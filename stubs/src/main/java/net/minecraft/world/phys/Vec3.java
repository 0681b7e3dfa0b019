// Stand-in for net.minecraft.world.phys.Vec3, not the real class.
package net.minecraft.world.phys;

public class Vec3 {
}
