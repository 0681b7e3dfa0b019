// Stand-in for net.minecraft.world.item.armortrim.TrimMaterials, not the real class.
package net.minecraft.world.item.armortrim;

public class TrimMaterials {
}
