// Stand-in for net.minecraft.world.phys.shapes.VoxelShape, not the real class.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
