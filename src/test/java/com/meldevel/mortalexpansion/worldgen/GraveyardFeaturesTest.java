/*
 * Places three configured graveyard features directly on flat graveyard land and checks their
 * layouts: a border fence around the flat usable patch, a gravestone mausoleum with a natural
 * grave inside, and rows of natural graves with coarse-dirt plots. The place helper looks a
 * feature up by name and runs it with a fixed-seed random. The find helper lists where a block
 * appears in a height band. Together they let each test count and inspect what was built, and see
 * placements refused at unsuitable origins.
 */
package com.meldevel.mortalexpansion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.junit.jupiter.api.Test;

class GraveyardFeaturesTest {
    private static boolean place(ServerLevel level, String name, BlockPos origin) {
        ConfiguredFeature<?, ?> feature = level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE).get(ResourceLocation.fromNamespaceAndPath("mortal_expansion", name));
        // Seed 42 makes each placement come out the same on every run. The returned flag tells
        // whether the feature placed anything.
        return feature.place(level, level.getChunkSource().getGenerator(), RandomSource.create(42L), origin);
    }

    private static List<BlockPos> find(ServerLevel level, Block block, int minX, int minZ, int maxX, int maxZ) {
        // The stream reuses one mutable position, so each hit is copied with immutable before it
        // is collected. The search covers y 60 to 70.
        return BlockPos.betweenClosedStream(new BlockPos(minX, 60, minZ), new BlockPos(maxX, 70, maxZ)).filter(p -> level.getBlockState(p).is(block)).map(BlockPos::immutable).toList();
    }

    @Test
    void borderFencesTheLargestFlatPatchOncePerCell() {
        ServerLevel level = TestGame.server().overworld();
        TestGame.flatLand(level, ModBiomes.GRAVEYARD, 0, 0, 2);
        // Sand is no ground for a border: only the 16x12 grass patch at x 4-19, z 6-17 is usable.
        for (BlockPos p : BlockPos.betweenClosed(0, 63, 0, 31, 63, 31))
            if (p.getX() < 4 || p.getX() > 19 || p.getZ() < 6 || p.getZ() > 17) level.setBlock(p, Blocks.SAND.defaultBlockState(), Block.UPDATE_CLIENTS);
        // Origin x 20 lies in chunk 1, while the cell's first graveyard chunk is chunk 0, so
        // nothing is built here.
        assertFalse(place(level, "graveyard_border", new BlockPos(20, 64, 4)), "only the cell's first graveyard chunk builds");
        assertTrue(place(level, "graveyard_border", new BlockPos(4, 64, 4)));
        List<BlockPos> fence = find(level, ModBlocks.STONE_FENCE.get(), 0, 0, 31, 31);
        // The border around the 16 by 12 patch has 2·16 + 2·12 − 4 = 52 posts, with the corners
        // counted once.
        assertEquals(52, fence.size());
        for (BlockPos p : fence) {
            assertEquals(64, p.getY());
            assertTrue(p.getX() == 4 || p.getX() == 19 || p.getZ() == 6 || p.getZ() == 17, p.toString());
            assertTrue(level.getBlockState(p.below()).is(ModBlocks.GRAVESTONE.get()));
        }
        BlockState corner = level.getBlockState(new BlockPos(4, 64, 6));
        // The north-west corner at (4, 64, 6) joins only east and south. The list is in north,
        // east, south, west order.
        assertEquals(List.of(false, true, true, false), List.of(corner.getValue(FenceBlock.NORTH), corner.getValue(FenceBlock.EAST), corner.getValue(FenceBlock.SOUTH), corner.getValue(FenceBlock.WEST)));
    }

    @Test
    void mausoleumAndGraveRowsLayNaturalGraves() {
        ServerLevel level = TestGame.server().overworld();
        TestGame.flatLand(level, ModBiomes.GRAVEYARD, 4, 0, 1);
        // x 65 is one block into chunk 4, which spans 64 to 79, so it is too near the edge. x 72
        // sits near the chunk's middle.
        assertFalse(place(level, "mausoleum", new BlockPos(65, 64, 8)), "too near the chunk edge");
        assertTrue(place(level, "mausoleum", new BlockPos(72, 64, 8)));
        for (BlockPos p : BlockPos.betweenClosed(70, 63, 6, 74, 67, 10)) {
            // The shell is a five-block cube spanning x 70 to 74, y 63 to 67 and z 6 to 10, with
            // every face made of gravestone.
            boolean shell = p.getY() == 63 || p.getY() == 67 || Math.abs(p.getX() - 72) == 2 || Math.abs(p.getZ() - 8) == 2;
            // The doorway is a two-high gap at x 72 in the south wall at z 10, at y 64 and 65.
            boolean door = p.getX() == 72 && p.getZ() == 10 && p.getY() > 63 && p.getY() <= 65;
            assertEquals(shell && !door, level.getBlockState(p).is(ModBlocks.GRAVESTONE.get()), p.toString());
        }
        // Two stone fences stand just outside the south wall at z 11, one on each side of the
        // doorway.
        assertTrue(level.getBlockState(new BlockPos(71, 64, 11)).is(ModBlocks.STONE_FENCE.get()) && level.getBlockState(new BlockPos(73, 64, 11)).is(ModBlocks.STONE_FENCE.get()));
        BlockPos inner = new BlockPos(72, 64, 7);
        // The inner grave must be marked natural both in its block state and on its block entity.
        assertTrue(level.getBlockState(inner).getValue(GraveBlock.NATURAL) && ((GraveBlockEntity) level.getBlockEntity(inner)).isNaturallyGenerated());

        TestGame.flatLand(level, ModBiomes.GRAVEYARD, 8, 0, 3);
        assertTrue(place(level, "grave_rows", new BlockPos(152, 64, 24)));
        // The search box covers x 128 to 175 and z 0 to 47 around the rows' origin.
        List<BlockPos> graves = find(level, ModBlocks.GRAVE.get(), 128, 0, 175, 47);
        assertTrue(graves.size() >= 6 && graves.size() <= 15, graves.toString());
        for (BlockPos head : graves) {
            // Each head's FACING points toward its body, and the two blocks along that direction,
            // one level down, must both be coarse dirt.
            Direction body = level.getBlockState(head).getValue(GraveBlock.FACING);
            assertTrue(level.getBlockState(head.relative(body).below()).is(Blocks.COARSE_DIRT) && level.getBlockState(head.relative(body, 2).below()).is(Blocks.COARSE_DIRT));
            assertTrue(((GraveBlockEntity) level.getBlockEntity(head)).isNaturallyGenerated());
        }
        // (400, 64, 400) is far from the flat graveyard land, so no rows are laid there.
        assertFalse(place(level, "grave_rows", new BlockPos(400, 64, 400)), "no plot outside the graveyard");
    }
}
