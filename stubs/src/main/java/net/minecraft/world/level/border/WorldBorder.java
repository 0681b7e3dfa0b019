// Stand-in for net.minecraft.world.level.border.WorldBorder, not the real class.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    /**
     * Fixed size around the origin; Minecraft's border can move and resize.
     */
    private final double size = 5.9999968E7;
    public boolean isWithinBounds(double x, double z) { return Math.abs(x) < size / 2 && Math.abs(z) < size / 2; }
    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX() + 1, pos.getZ() + 1) && isWithinBounds(pos.getX(), pos.getZ()); }
    public boolean isWithinBounds(AABB box) { return isWithinBounds(box.minX, box.minZ) && isWithinBounds(box.maxX, box.maxZ); }
}
