/*
 * Builds a small gravestone mausoleum centred on the origin. It has a 5 by 5 floor, a hollow
 * three-high shell with a two-high doorway on the south side, a flat roof, two fence posts in
 * front of the door, random grave moss on the outside and a natural grave inside. place first
 * requires the whole build, fences and moss included, to fit inside the origin's chunk. It also
 * requires every footprint column to be graveyard biome and the surface heights to differ by at
 * most one. Once those checks pass, it always builds and returns true.
 */
package com.meldevel.mortalexpansion.worldgen;

import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class MausoleumFeature extends Feature<NoneFeatureConfiguration> {

    private static final int RADIUS = 2;

    public MausoleumFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos centerXZ = context.origin();

        // Keep the structure inside the attempted chunk.
        ChunkPos sourceChunk = new ChunkPos(centerXZ);
        int localX = centerXZ.getX() - sourceChunk.getMinBlockX();
        int localZ = centerXZ.getZ() - sourceChunk.getMinBlockZ();
        // Blocks are placed up to 3 from the centre: walls at 2, fences and moss at 3. Local
        // coordinates must therefore lie in 3 to 12, so at local 3 the outermost moss lands on
        // local 0, and at 12 it lands on 15.
        if (localX < RADIUS + 1 || localX > 15 - RADIUS - 1
                || localZ < RADIUS + 1 || localZ > 15 - RADIUS - 1) {
            return false;
        }

        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                BlockPos surface = surfaceAir(level, centerXZ.getX() + dx, centerXZ.getZ() + dz);
                if (!level.getBiome(surface).is(ModBiomes.GRAVEYARD)) return false;
                minY = Math.min(minY, surface.getY());
                maxY = Math.max(maxY, surface.getY());
            }
        }
        // A one-block step is accepted: surface heights of 64 and 65 across the footprint build,
        // while 64 and 66 return false.
        if (maxY - minY > 1) return false;

        // floorY is the ground block of the lowest column. Columns one block higher have their
        // ground at floorY + 1, which the clearing loop turns to air.
        int floorY = minY - 1;
        int centerX = centerXZ.getX();
        int centerZ = centerXZ.getZ();

        // Solid foundation, with the space above it cleared.
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                BlockPos floor = new BlockPos(centerX + dx, floorY, centerZ + dz);
                level.setBlock(floor, ModBlocks.GRAVESTONE.get().defaultBlockState(), Block.UPDATE_ALL);
                for (int y = 1; y <= 3; y++) {
                    // Clearing three blocks above the floor removes terrain from the chamber
                    // before the walls are set, so the interior stays air.
                    level.setBlock(floor.above(y), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }

        // Hollow 5x5x3 chamber with front entrance.
        for (int y = 1; y <= 3; y++) {
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    boolean shell = Math.abs(dx) == RADIUS || Math.abs(dz) == RADIUS;
                    if (!shell) continue;
                    // Positive z is south, so the opening is the middle of the south wall at y 1
                    // and 2, and the wall block above it at y 3 stays.
                    boolean doorway = dz == RADIUS && dx == 0 && y <= 2;
                    if (doorway) continue;
                    level.setBlock(new BlockPos(centerX + dx, floorY + y, centerZ + dz),
                            ModBlocks.GRAVESTONE.get().defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }

        // Roof.
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                level.setBlock(new BlockPos(centerX + dx, floorY + 4, centerZ + dz),
                        ModBlocks.GRAVESTONE.get().defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        // Small fence flanking the doorway.
        level.setBlock(new BlockPos(centerX - 1, floorY + 1, centerZ + RADIUS + 1),
                ModBlocks.STONE_FENCE.get().defaultBlockState(), Block.UPDATE_ALL);
        // The posts stand one block south of the wall at x - 1 and x + 1, leaving the path out of
        // the doorway open. They keep the default fence state with no arms.
        level.setBlock(new BlockPos(centerX + 1, floorY + 1, centerZ + RADIUS + 1),
                ModBlocks.STONE_FENCE.get().defaultBlockState(), Block.UPDATE_ALL);

        // Moss comes after the shell and fences so that its support and occupancy checks see the
        // finished walls.
        decorateWithGraveMoss(level, random, centerX, centerZ, floorY);

        // Natural grave against the back wall.
        Direction facing = random.nextBoolean() ? Direction.SOUTH : Direction.NORTH;
        // centerZ - RADIUS + 1 is the first interior row, next to the north wall.
        BlockPos gravePos = new BlockPos(centerX, floorY + 1, centerZ - RADIUS + 1);
        level.setBlock(gravePos, ModBlocks.GRAVE.get().defaultBlockState()
                .setValue(GraveBlock.FACING, facing)
                .setValue(GraveBlock.DEPTH, 1)
                .setValue(GraveBlock.NATURAL, true),
                Block.UPDATE_CLIENTS);
        if (level.getBlockEntity(gravePos) instanceof GraveBlockEntity be) {
            be.markNaturallyGeneratedFromWorldgen();
        }
        return true;
    }

    private static void decorateWithGraveMoss(WorldGenLevel level, RandomSource random,
                                              int centerX, int centerZ, int floorY) {
        // Moss on the outer faces of the four walls, each candidate placed by chance.
        for (int y = 1; y <= 3; y++) {
            for (int offset = -RADIUS; offset <= RADIUS; offset++) {
                // Each candidate sits one block outside a wall and names the direction back toward
                // that wall as its support face.
                tryPlaceMoss(level, random, new BlockPos(centerX - RADIUS - 1, floorY + y, centerZ + offset),
                        Direction.EAST, 0.22F);
                tryPlaceMoss(level, random, new BlockPos(centerX + RADIUS + 1, floorY + y, centerZ + offset),
                        Direction.WEST, 0.22F);
                tryPlaceMoss(level, random, new BlockPos(centerX + offset, floorY + y, centerZ - RADIUS - 1),
                        Direction.SOUTH, 0.22F);
                tryPlaceMoss(level, random, new BlockPos(centerX + offset, floorY + y, centerZ + RADIUS + 1),
                        Direction.NORTH, 0.22F);
            }
        }

        // Moss on top of the roof.
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                tryPlaceMoss(level, random, new BlockPos(centerX + dx, floorY + 5, centerZ + dz),
                        Direction.DOWN, 0.28F);
            }
        }
    }

    private static void tryPlaceMoss(WorldGenLevel level, RandomSource random,
                                     BlockPos mossPos, Direction supportDirection, float chance) {
        // The roll comes first, so one random value is drawn for every candidate whatever the
        // world holds there.
        if (random.nextFloat() >= chance) return;

        BlockPos supportPos = mossPos.relative(supportDirection);
        // Requiring gravestone support skips the spots in front of the doorway, where the wall
        // cell is air.
        if (!level.getBlockState(supportPos).is(ModBlocks.GRAVESTONE.get())) return;

        BlockState existing = level.getBlockState(mossPos);
        // Spots holding fences or other blocks are left alone. An existing moss block is reused,
        // so the new face is added to the faces it already has.
        if (!existing.isAir() && !existing.is(ModBlocks.GRAVE_MOSS.get())) return;

        BlockState mossState = existing.is(ModBlocks.GRAVE_MOSS.get())
                ? existing
                : ModBlocks.GRAVE_MOSS.get().defaultBlockState();
        level.setBlock(mossPos, mossState.setValue(
                MultifaceBlock.getFaceProperty(supportDirection), true), Block.UPDATE_CLIENTS);
    }

    private static BlockPos surfaceAir(WorldGenLevel level, int x, int z) {
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, y, z);
    }
}
