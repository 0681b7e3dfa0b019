// Stand-in for net.minecraft.world.level.FoliageColor, not the real class.
package net.minecraft.world.level;

public class FoliageColor {
}
