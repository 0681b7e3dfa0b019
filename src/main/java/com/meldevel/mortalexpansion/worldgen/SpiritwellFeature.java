package com.meldevel.mortalexpansion.worldgen;

import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.spiritwell.SpiritwellProtection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A spiritwell floating two blocks above open, dry, solid ground. The origin is the surface block,
 * the first open block above the ground; the whole protection ball around the well must be empty.
 */
public final class SpiritwellFeature extends Feature<NoneFeatureConfiguration> {

    public SpiritwellFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos surface = context.origin();
        // Water or any other block on the surface, or a ground that is not solid, refuses the well.
        if (!level.isEmptyBlock(surface) || !level.getBlockState(surface.below()).isSolidRender(level, surface.below())) {
            return false;
        }
        BlockPos anchor = surface.above(2);
        int radius = SpiritwellProtection.RADIUS;
        for (BlockPos check : BlockPos.betweenClosed(anchor.offset(-radius, -radius, -radius), anchor.offset(radius, radius, radius))) {
            if (check.distSqr(anchor) <= radius * radius && !level.isEmptyBlock(check)) {
                return false;
            }
        }
        level.setBlock(anchor, ModBlocks.SPIRITWELL.get().defaultBlockState(), Block.UPDATE_ALL);
        return true;
    }
}
