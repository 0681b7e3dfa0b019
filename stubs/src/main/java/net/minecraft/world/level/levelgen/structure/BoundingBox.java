// Stand-in for net.minecraft.world.level.levelgen.structure.BoundingBox, not the real class.
package net.minecraft.world.level.levelgen.structure;

public class BoundingBox {
}
