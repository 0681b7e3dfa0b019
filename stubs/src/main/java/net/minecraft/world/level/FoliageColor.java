// Stand-in for net.minecraft.world.level.FoliageColor, not the real class.
package net.minecraft.world.level;

public final class FoliageColor {
    private FoliageColor() {}
    public static int getDefaultColor() { return 0x48B518; }
}
