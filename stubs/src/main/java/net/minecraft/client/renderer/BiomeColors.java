// Stand-in for net.minecraft.client.renderer.BiomeColors, not the real class.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.FoliageColor;

public class BiomeColors {
    /**
     * Ignores the position and always gives the default foliage color.
     */
    public static int getAverageFoliageColor(BlockAndTintGetter level, BlockPos pos) { return FoliageColor.getDefaultColor(); }
}
