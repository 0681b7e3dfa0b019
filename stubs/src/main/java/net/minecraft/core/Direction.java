// Stand-in for net.minecraft.core.Direction, not the real class.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN("down", Axis.Y, AxisDirection.NEGATIVE, 0, -1, 0, -1),
    UP("up", Axis.Y, AxisDirection.POSITIVE, 0, 1, 0, -1),
    NORTH("north", Axis.Z, AxisDirection.NEGATIVE, 0, 0, -1, 2),
    SOUTH("south", Axis.Z, AxisDirection.POSITIVE, 0, 0, 1, 0),
    WEST("west", Axis.X, AxisDirection.NEGATIVE, -1, 0, 0, 1),
    EAST("east", Axis.X, AxisDirection.POSITIVE, 1, 0, 0, 3);

    public static final Codec<Direction> CODEC = StringRepresentable.fromEnum(Direction::values);
    private final String name;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final int dx, dy, dz, data2d;

    Direction(String name, Axis axis, AxisDirection ad, int dx, int dy, int dz, int data2d) {
        this.name = name; this.axis = axis; this.axisDirection = ad; this.dx = dx; this.dy = dy; this.dz = dz; this.data2d = data2d;
    }

    public int getStepX() { return dx; }
    public int getStepY() { return dy; }
    public int getStepZ() { return dz; }
    public Axis getAxis() { return axis; }
    public AxisDirection getAxisDirection() { return axisDirection; }
    public String getName() { return name; }
    @Override public String getSerializedName() { return name; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public Direction getClockWise() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("No clockwise of " + this); }; }
    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }
    public float toYRot() { return (data2d & 3) * 90f; }
    /**
     * Negatives wrap with floorMod here, so -1 gives EAST; the game takes the absolute remainder,
     * giving WEST.
     */
    public static Direction from2DDataValue(int v) { for (Direction d : Plane.HORIZONTAL) if (d.data2d == Math.floorMod(v, 4)) return d; return NORTH; }
    public static Direction fromYRot(double rot) { return from2DDataValue((int) Math.floor(rot / 90.0 + .5) & 3); }
    public static Direction getNearest(double x, double y, double z) {
        // Starting from negative infinity makes a zero vector give DOWN; the game starts just
        // above zero and gives NORTH.
        Direction best = NORTH; double bd = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) { double v = x * d.dx + y * d.dy + z * d.dz; if (v > bd) { bd = v; best = d; } }
        return best;
    }
    public static Direction fromDelta(int x, int y, int z) { for (Direction d : values()) if (d.dx == x && d.dy == y && d.dz == z) return d; return null; }
    @Override public String toString() { return name; }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"), Y("y"), Z("z");
        private final String name;
        Axis(String name) { this.name = name; }
        public String getName() { return name; }
        @Override public String getSerializedName() { return name; }
        public boolean isHorizontal() { return this != Y; }
        public int choose(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        @Override public boolean test(Direction d) { return d != null && d.getAxis() == this; }
        @Override public String toString() { return name; }
    }

    public enum AxisDirection {
        POSITIVE(1), NEGATIVE(-1);
        private final int step;
        AxisDirection(int step) { this.step = step; }
        public int getStep() { return step; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);
        private final List<Direction> faces;
        Plane(Direction... faces) { this.faces = List.of(faces); }
        @Override public boolean test(Direction d) { return faces.contains(d); }
        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
        public Stream<Direction> stream() { return faces.stream(); }
    }
}
