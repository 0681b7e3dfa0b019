// Stand-in for net.minecraft.world.phys.shapes.Shapes, not the real class.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of()), BLOCK = box(0, 0, 0, 1, 1, 1);

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) { return create(new AABB(x1, y1, z1, x2, y2, z2)); }
    public static VoxelShape create(AABB box) { return new VoxelShape(List.of(box)); }
    /**
     * Operators other than AND ignore geometry here, unlike Minecraft, which joins the shapes.
     */
    public static boolean joinIsNotEmpty(VoxelShape a, VoxelShape b, BooleanOp op) {
        boolean hit = a.boxes.stream().anyMatch(x -> b.boxes.stream().anyMatch(x::intersects));
        return op.apply(!a.isEmpty(), !b.isEmpty()) && (op != BooleanOp.AND || hit);
    }
}
