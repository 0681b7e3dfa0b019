// Stand-in for net.minecraft.world.level.levelgen.structure.BoundingBox, not the real class.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public class BoundingBox {
    /**
     * Writes a plain list of six ints, where the game's codec uses an int stream, which NBT stores
     * as an int array.
     */
    public static final Codec<BoundingBox> CODEC = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 6 ? DataResult.success(new BoundingBox(l.get(0), l.get(1), l.get(2), l.get(3), l.get(4), l.get(5))) : DataResult.error(() -> "BoundingBox needs 6 ints: " + l),
            b -> List.of(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ));
    private int minX, minY, minZ, maxX, maxY, maxZ;
    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        // Inverted bounds are swapped silently; the game also logs them.
        this.minX = Math.min(minX, maxX); this.minY = Math.min(minY, maxY); this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX); this.maxY = Math.max(minY, maxY); this.maxZ = Math.max(minZ, maxZ);
    }
    public BoundingBox(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX(), p.getY(), p.getZ()); }
    public int minX() { return minX; }
    public int minY() { return minY; }
    public int minZ() { return minZ; }
    public int maxX() { return maxX; }
    public int maxY() { return maxY; }
    public int maxZ() { return maxZ; }
    public boolean isInside(Vec3i p) { return p.getX() >= minX && p.getX() <= maxX && p.getY() >= minY && p.getY() <= maxY && p.getZ() >= minZ && p.getZ() <= maxZ; }
    public boolean intersects(int x0, int z0, int x1, int z1) { return maxX >= x0 && minX <= x1 && maxZ >= z0 && minZ <= z1; }
    public BoundingBox encapsulate(BoundingBox o) {
        minX = Math.min(minX, o.minX); minY = Math.min(minY, o.minY); minZ = Math.min(minZ, o.minZ);
        maxX = Math.max(maxX, o.maxX); maxY = Math.max(maxY, o.maxY); maxZ = Math.max(maxZ, o.maxZ);
        return this;
    }
    @Override public boolean equals(Object o) { return o instanceof BoundingBox b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ; }
    @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
}
