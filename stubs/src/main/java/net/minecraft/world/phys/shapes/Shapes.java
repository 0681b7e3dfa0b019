// Stand-in for net.minecraft.world.phys.shapes.Shapes, not the real class.
package net.minecraft.world.phys.shapes;

public class Shapes {
}
