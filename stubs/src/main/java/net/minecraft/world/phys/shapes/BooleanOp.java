// Stand-in for net.minecraft.world.phys.shapes.BooleanOp, not the real class.
package net.minecraft.world.phys.shapes;

public class BooleanOp {
}
