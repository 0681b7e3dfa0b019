// Stand-in for net.minecraft.world.level.StructureManager, not the real class.
package net.minecraft.world.level;

public class StructureManager {
}
