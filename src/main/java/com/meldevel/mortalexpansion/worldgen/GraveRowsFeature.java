/*
 * Places two or three parallel rows of grave plots around the feature origin, all facing one
 * random horizontal direction. place lays out head positions on a grid and hands each one to
 * placePlot. placePlot finds the surface of the plot's three columns and requires all of them to
 * be graveyard biome with dirt-tagged ground and a replaceable head spot. It then sets a natural
 * Grave block at the head and turns the two body ground blocks into coarse dirt. The feature
 * reports success when at least one plot was placed.
 */
package com.meldevel.mortalexpansion.worldgen;

import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Rows of natural graves: each plot is a Grave block at the head followed by
 * two coarse-dirt blocks along the body direction.
 */
public final class GraveRowsFeature extends Feature<NoneFeatureConfiguration> {

    private static final Direction[] HORIZONTAL = {
            Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST
    };

    public GraveRowsFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();

        // dir is the direction the bodies extend from each head, and right runs along a row, so
        // rows step along dir and plots step along right.
        Direction dir = HORIZONTAL[random.nextInt(HORIZONTAL.length)];
        Direction right = dir.getClockWise();
        int rows = 2 + random.nextInt(2);
        int perRow = 3 + random.nextInt(3);
        // width is the span from the first head to the last, and rowStart shifts back by half of
        // it so the row centres on the origin: for perRow 5, width is 8 and heads sit at -4, -2,
        // 0, 2 and 4 along right; for perRow 4, width is 6 and heads sit at -3, -1, 1 and 3.
        int width = (perRow - 1) * 2;

        BlockPos origin = context.origin();
        int placed = 0;
        for (int row = 0; row < rows; row++) {
            // Rows are 4 apart along dir while a plot is 3 long, which leaves one block between
            // the foot of one row and the heads of the next.
            BlockPos rowStart = origin.relative(dir, row * 4).relative(right, -(width / 2));
            for (int i = 0; i < perRow; i++) {
                BlockPos headXZ = rowStart.relative(right, i * 2);
                if (placePlot(level, headXZ, dir)) placed++;
            }
        }
        return placed > 0;
    }

    private static boolean placePlot(WorldGenLevel level, BlockPos headXZ, Direction dir) {
        // Each of the three columns gets its own surface height, so a plot can follow sloped
        // ground.
        BlockPos headAir = surfaceAir(level, headXZ);
        BlockPos b1Air = surfaceAir(level, headXZ.relative(dir, 1));
        BlockPos b2Air = surfaceAir(level, headXZ.relative(dir, 2));

        // The whole plot must lie in the graveyard biome.
        if (!level.getBiome(headAir).is(ModBiomes.GRAVEYARD)
                || !level.getBiome(b1Air).is(ModBiomes.GRAVEYARD)
                || !level.getBiome(b2Air).is(ModBiomes.GRAVEYARD)) {
            return false;
        }

        BlockPos headGround = headAir.below();
        BlockPos b1Ground = b1Air.below();
        BlockPos b2Ground = b2Air.below();
        // All three blocks under the plot must be dirt.
        if (!isUsableGround(level.getBlockState(headGround))
                || !isUsableGround(level.getBlockState(b1Ground))
                || !isUsableGround(level.getBlockState(b2Ground))) return false;
        // Only the head needs free space, because the body blocks replace the ground itself rather
        // than the air above it.
        if (!level.getBlockState(headAir).canBeReplaced()) return false;

        BlockState grave = ModBlocks.GRAVE.get().defaultBlockState()
                .setValue(GraveBlock.FACING, dir)
                .setValue(GraveBlock.DEPTH, depthToward(dir))
                .setValue(GraveBlock.NATURAL, true);
        level.setBlock(headAir, grave, Block.UPDATE_CLIENTS);
        // The block entity is read back after the grave is set so it can be flagged as naturally
        // generated.
        if (level.getBlockEntity(headAir) instanceof GraveBlockEntity be) {
            be.markNaturallyGeneratedFromWorldgen();
        }
        // The body as coarse dirt; these positions were verified to be dirt.
        level.setBlock(b1Ground, Blocks.COARSE_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(b2Ground, Blocks.COARSE_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
        return true;
    }

    /** Grave depth derived from the body direction. */
    private static int depthToward(Direction dir) {
        return switch (dir) {
            case NORTH, WEST -> 0;
            case SOUTH, EAST -> 2;
            default -> 1;
        };
    }

    /** Only blocks in the dirt tag count as ground. */
    private static boolean isUsableGround(BlockState state) {
        return state.is(BlockTags.DIRT);
    }

    private static BlockPos surfaceAir(WorldGenLevel level, BlockPos xz) {
        // The MOTION_BLOCKING_NO_LEAVES height is the first Y above the highest motion-blocking
        // non-leaf block, so the result is the spot just above the ground, and below() is the
        // ground itself.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, xz.getX(), xz.getZ());
        return new BlockPos(xz.getX(), y, xz.getZ());
    }
}
