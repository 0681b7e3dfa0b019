/*
 * Builds a stone fence ring, set on a gravestone course, around the largest patch of usable
 * graveyard ground in a 32 by 32 block cell made of 2 by 2 chunks. place maps the origin to its
 * cell and lets only the cell's owning chunk continue. It then marks each column of the cell as
 * usable or not and finds the largest all-usable rectangle. If that rectangle is at least 8 by 8,
 * its perimeter is collected at surface height. The perimeter positions then get gravestone
 * underneath and fences on top, in passes ordered so that fence arms join only fences that were
 * actually placed.
 */
package com.meldevel.mortalexpansion.worldgen;

import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class GraveyardBorderFeature extends Feature<NoneFeatureConfiguration> {

    private static final int CELL_SIZE = 32;
    private static final int CHUNK_SIZE = 16;
    private static final int MIN_WIDTH = 8;
    private static final int MIN_DEPTH = 8;

    public GraveyardBorderFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        int currentChunkX = Math.floorDiv(origin.getX(), CHUNK_SIZE);
        int currentChunkZ = Math.floorDiv(origin.getZ(), CHUNK_SIZE);
        // floorDiv keeps negative coordinates in the right cell: origin x -5 is chunk -1, and
        // floorDiv(-1, 2) * 2 is -2, so the cell covers chunks -2 and -1, which are blocks -32 to
        // -1.
        int cellChunkX = Math.floorDiv(currentChunkX, 2) * 2;
        int cellChunkZ = Math.floorDiv(currentChunkZ, 2) * 2;

        ChunkOwner owner = findOwner(level, cellChunkX, cellChunkZ);
        // Each chunk of a cell checks the same four centres, so only one of the four continues to
        // build. The others, and cells with no graveyard centre, return false.
        if (owner == null || owner.chunkX() != currentChunkX || owner.chunkZ() != currentChunkZ) return false;

        int cellMinX = cellChunkX * CHUNK_SIZE;
        int cellMinZ = cellChunkZ * CHUNK_SIZE;
        boolean[][] usable = new boolean[CELL_SIZE][CELL_SIZE];
        for (int z = 0; z < CELL_SIZE; z++) {
            for (int x = 0; x < CELL_SIZE; x++) {
                usable[z][x] = isUsableGraveyardColumn(level, cellMinX + x, cellMinZ + z);
            }
        }

        Rectangle rectangle = largestRectangle(usable);
        if (rectangle == null || rectangle.width() < MIN_WIDTH || rectangle.depth() < MIN_DEPTH) return false;

        // The side loops skip the corners already added by the top and bottom loops. The set is
        // also the lookup used for fence connections.
        Set<BlockPos> border = new HashSet<>();
        for (int x = rectangle.minX(); x <= rectangle.maxX(); x++) {
            border.add(surfaceAir(level, cellMinX + x, cellMinZ + rectangle.minZ()));
            border.add(surfaceAir(level, cellMinX + x, cellMinZ + rectangle.maxZ()));
        }
        for (int z = rectangle.minZ() + 1; z < rectangle.maxZ(); z++) {
            border.add(surfaceAir(level, cellMinX + rectangle.minX(), cellMinZ + z));
            border.add(surfaceAir(level, cellMinX + rectangle.maxX(), cellMinZ + z));
        }

        // The first pass lays gravestone into the ground under each free border spot, so every
        // fence placed later stands on gravestone.
        for (BlockPos pos : border) {
            if (level.getBlockState(pos).canBeReplaced()) {
                level.setBlock(pos.below(), ModBlocks.GRAVESTONE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        for (BlockPos pos : border) {
            if (!level.getBlockState(pos).canBeReplaced()) continue;
            // Connections come from the planned set, so a fence can point toward a neighbour that
            // ends up with no fence.
            level.setBlock(pos, fenceStateFor(level, border, pos), Block.UPDATE_CLIENTS);
        }
        // Dropping the spots that got no fence and recomputing their states leaves arms only
        // toward real fences. Neighbours are checked at the same Y, so where adjacent surface
        // heights differ, the fences do not join.
        border.removeIf(pos -> !level.getBlockState(pos).is(ModBlocks.STONE_FENCE.get()));
        for (BlockPos pos : border) {
            if (level.getBlockState(pos).is(ModBlocks.STONE_FENCE.get())) {
                level.setBlock(pos, fenceStateFor(level, border, pos), Block.UPDATE_CLIENTS);
            }
        }
        return true;
    }

    private static ChunkOwner findOwner(WorldGenLevel level, int cellChunkX, int cellChunkZ) {
        // The first chunk of the 2x2 cell whose center lies in the graveyard biome owns the cell.
        for (int dz = 0; dz < 2; dz++) {
            for (int dx = 0; dx < 2; dx++) {
                int chunkX = cellChunkX + dx;
                int chunkZ = cellChunkZ + dz;
                int centerX = (chunkX * CHUNK_SIZE) + 8;
                int centerZ = (chunkZ * CHUNK_SIZE) + 8;
                // Ownership is judged at the surface above each chunk centre, block 8, 8 of the
                // chunk, checking the four chunks in z-then-x order.
                BlockPos center = surfaceAir(level, centerX, centerZ);
                if (level.getBiome(center).is(ModBiomes.GRAVEYARD)) {
                    return new ChunkOwner(chunkX, chunkZ);
                }
            }
        }
        return null;
    }

    private static boolean isUsableGraveyardColumn(WorldGenLevel level, int x, int z) {
        BlockPos surface = surfaceAir(level, x, z);
        BlockState ground = level.getBlockState(surface.below());
        if (!level.getBiome(surface).is(ModBiomes.GRAVEYARD)) return false;
        if (!level.getFluidState(surface).isEmpty() || !level.getFluidState(surface.below()).isEmpty()) return false;
        if (ground.is(Blocks.SAND) || ground.is(Blocks.RED_SAND)
                || ground.is(Blocks.SANDSTONE) || ground.is(Blocks.RED_SANDSTONE)
                || ground.is(Blocks.GRAVEL)) {
            return false;
        }
        // Dirt-tagged blocks, stone and gravestone are the only ground accepted, so a column
        // already capped with gravestone still counts.
        return ground.is(BlockTags.DIRT) || ground.is(Blocks.STONE) || ground.is(ModBlocks.GRAVESTONE.get());
    }

    /**
     * Largest all-usable rectangle in the grid, using a column-height
     * histogram and a stack per row.
     */
    private static Rectangle largestRectangle(boolean[][] grid) {
        int widthLimit = grid[0].length;
        int depthLimit = grid.length;
        int[] heights = new int[widthLimit];
        Rectangle best = null;
        int bestArea = 0;

        for (int z = 0; z < depthLimit; z++) {
            for (int x = 0; x < widthLimit; x++) {
                // heights[x] counts the consecutive usable cells ending at row z in column x. Each
                // row therefore becomes a histogram, and its largest rectangle is the largest one
                // whose bottom edge is that row.
                heights[x] = grid[z][x] ? heights[x] + 1 : 0;
            }
            int[] stack = new int[widthLimit + 1];
            int stackSize = 0;
            for (int x = 0; x <= widthLimit; x++) {
                // The extra step with height 0 at x == widthLimit pops everything still on the
                // stack, so the last bars are measured too.
                int currentHeight = x == widthLimit ? 0 : heights[x];
                while (stackSize > 0 && heights[stack[stackSize - 1]] > currentHeight) {
                    int index = stack[--stackSize];
                    int height = heights[index];
                    // The stack holds columns whose heights never decrease from bottom to top.
                    // After a pop, the entry beneath is the nearest lower bar to the left, so the
                    // rectangle spans left to x - 1. For heights 2, 3, 1 at x = 2: column 1 pops
                    // with area 1 x 3 = 3, then column 0 pops with left 0 and area 2 x 2 = 4,
                    // which wins.
                    int left = stackSize == 0 ? 0 : stack[stackSize - 1] + 1;
                    int width = x - left;
                    int area = width * height;
                    // Only a strictly larger area replaces best, so the first rectangle found wins
                    // ties, and best stays null when no cell is usable.
                    if (area > bestArea) {
                        bestArea = area;
                        best = new Rectangle(left, z - height + 1, x - 1, z);
                    }
                }
                if (x < widthLimit) stack[stackSize++] = x;
            }
        }
        return best;
    }

    private static BlockState fenceStateFor(WorldGenLevel level, Set<BlockPos> planned, BlockPos pos) {
        return ModBlocks.STONE_FENCE.get().defaultBlockState()
                .setValue(FenceBlock.NORTH, connects(level, planned, pos, Direction.NORTH))
                .setValue(FenceBlock.EAST, connects(level, planned, pos, Direction.EAST))
                .setValue(FenceBlock.SOUTH, connects(level, planned, pos, Direction.SOUTH))
                .setValue(FenceBlock.WEST, connects(level, planned, pos, Direction.WEST));
    }

    private static boolean connects(WorldGenLevel level, Set<BlockPos> planned, BlockPos pos, Direction direction) {
        BlockPos neighbor = pos.relative(direction);
        return planned.contains(neighbor) || level.getBlockState(neighbor).is(ModBlocks.STONE_FENCE.get());
    }

    private static BlockPos surfaceAir(WorldGenLevel level, int x, int z) {
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, y, z);
    }

    private record ChunkOwner(int chunkX, int chunkZ) {}
    private record Rectangle(int minX, int minZ, int maxX, int maxZ) {
        /**
         * Bounds are inclusive, so a rectangle from 0 to 7 has width 8 and just meets MIN_WIDTH.
         */
        int width() { return maxX - minX + 1; }
        int depth() { return maxZ - minZ + 1; }
    }
}
