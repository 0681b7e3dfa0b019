// Stand-in for net.minecraft.core.Direction, not the real class.
package net.minecraft.core;

public enum Direction {
    ;
    public enum Axis {
    }
    public static class AxisDirection {
    }
    public enum Plane {
    }
}
