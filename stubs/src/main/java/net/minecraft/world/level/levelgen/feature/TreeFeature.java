// Stand-in for net.minecraft.world.level.levelgen.feature.TreeFeature, not the real class.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public class TreeFeature extends Feature<TreeConfiguration> {
    public TreeFeature() { super(TreeConfiguration.CODEC); }

    // Plain tree: a straight trunk and stacked square leaf layers, corners dropped at random.
    @Override public boolean place(FeaturePlaceContext<TreeConfiguration> context) {
        WorldGenLevel level = context.level();
        TreeConfiguration c = context.config();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        int height = c.trunkPlacer().baseHeight() + random.nextInt(c.trunkPlacer().randA() + 1) + random.nextInt(c.trunkPlacer().randB() + 1);
        // Any obstruction fails the tree; Minecraft can shorten the tree to fit.
        for (int y = 0; y <= height; y++) if (!level.isEmptyBlock(origin.above(y))) return false;
        // Minecraft also places dirt when the ground is not dirt-like; here only forceDirt does.
        if (c.forceDirt()) level.setBlock(origin.below(), c.dirtProvider().state(), Block.UPDATE_ALL);
        for (int y = 0; y < height; y++) level.setBlock(origin.above(y), c.trunkProvider().state(), Block.UPDATE_ALL);
        BlockPos top = origin.above(height - 1 + c.foliagePlacer().offset());
        for (int layer = 0; layer < c.foliagePlacer().height(); layer++) {
            int r = Math.max(0, c.foliagePlacer().radius() - (layer == 0 ? 1 : 0));
            BlockPos centre = top.below(layer - 1);
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                BlockPos at = centre.offset(dx, 0, dz);
                if (Math.abs(dx) == r && Math.abs(dz) == r && r > 0 && (layer == 0 || random.nextBoolean())) continue;
                if (level.isEmptyBlock(at)) level.setBlock(at, c.foliageProvider().state(), Block.UPDATE_ALL);
            }
        }
        return true;
    }
}
