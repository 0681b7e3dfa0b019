// Stand-in for net.minecraft.world.phys.shapes.BooleanOp, not the real class.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp AND = (a, b) -> a && b;

    boolean apply(boolean a, boolean b);
}
