/*
 * Generates the graveyard_cemetery structure on flat graveyard land and checks what it builds. A
 * start whose plot would reach past the graveyard land is invalid. A valid start has a 56-block
 * square bounding box around its chunk's middle. Placing it chunk by chunk must give a stone fence
 * on gravestone along the whole edge, a fixed count of natural graves and properly joined corner
 * fences.
 */
package com.meldevel.mortalexpansion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.Test;

class GraveyardCemeteryTest {
    @Test
    void aWholeGraveyardPlotGetsAFencedCemeteryWithMausoleumsAndGraveSections() {
        ServerLevel level = TestGame.server().overworld();
        TestGame.flatLand(level, ModBiomes.GRAVEYARD, 2, 2, 5);
        Structure cemetery = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "graveyard_cemetery"));
        // The biome source receives quart coordinates, so shifting each by 2 multiplies it by four
        // to reach the block position sampled from the level.
        BiomeSource biomes = (x, y, z, sampler) -> level.getBiome(new BlockPos(x << 2, y << 2, z << 2));
        RandomState random = new RandomState(new Climate.Sampler(level.getSeed()));
        // Centred on chunk (5, 4) the plot reaches x 115, past the graveyard land.
        assertFalse(cemetery.generate(new Structure.GenerationContext(new ChunkPos(5, 4), random, biomes)).isValid());
        StructureStart start = cemetery.generate(new Structure.GenerationContext(new ChunkPos(4, 4), random, biomes));
        // Chunk 4's middle block x is 72, so min is 44 and max is 99, a square 56 blocks wide. The
        // same bounds serve for z because the chunk is (4, 4).
        int min = new ChunkPos(4, 4).getMiddleBlockX() - 28, max = min + 55;
        // The box spans the full height from 0 to 320 and the plot square horizontally.
        assertEquals(new BoundingBox(min, 0, min, max, 320, max), start.getBoundingBox());
        for (int cx = 2; cx <= 6; cx++) for (int cz = 2; cz <= 6; cz++)
            start.placeInChunk(level, level.structureManager(), level.getChunkSource().getGenerator(), RandomSource.create(cx * 31L + cz), new BoundingBox(cx * 16, level.getMinBuildHeight(), cz * 16, cx * 16 + 15, level.getMaxBuildHeight(), cz * 16 + 15), new ChunkPos(cx, cz));

        int fences = 0, graves = 0;
        // The scan at y 64 covers x and z from 40 to 103, which is the plot plus four spare blocks
        // on each side.
        for (BlockPos p : BlockPos.betweenClosed(40, 64, 40, 103, 64, 103)) {
            BlockState state = level.getBlockState(p);
            // A position counts as edge when it lies on one side of the min to max square and
            // within the square's span on the other axis.
            boolean edge = (p.getX() == min || p.getX() == max) && p.getZ() >= min && p.getZ() <= max || (p.getZ() == min || p.getZ() == max) && p.getX() >= min && p.getX() <= max;
            if (edge) {
                assertTrue(state.is(ModBlocks.STONE_FENCE.get()) && level.getBlockState(p.below()).is(ModBlocks.GRAVESTONE.get()), p.toString());
                fences++;
            }
            if (state.is(ModBlocks.GRAVE.get()) && state.getValue(GraveBlock.NATURAL)) graves++;
        }
        // A 56-block side gives 4 × 56 − 4 = 220 edge cells, with each corner counted once.
        assertEquals(220, fences);
        assertEquals(6 * 12 + 4, graves);
        BlockState corner = level.getBlockState(new BlockPos(max, 64, max));
        // The south-east corner at (max, max) joins only its neighbours to the north and west.
        assertTrue(corner.getValue(FenceBlock.NORTH) && corner.getValue(FenceBlock.WEST) && !corner.getValue(FenceBlock.SOUTH) && !corner.getValue(FenceBlock.EAST));
    }
}
