/*
 * Checks that the registered spiritwell feature, placed at the heightmap surface of a stone floor,
 * fails over water or next to a solid block without changing either. On dry open ground it must
 * put a spiritwell block two above the surface, and that block's block entity must survive a save
 * and reload.
 */
package com.meldevel.mortalexpansion.worldgen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.SpiritwellBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.junit.jupiter.api.Test;

class SpiritwellFeatureTest {
    @Test
    void theConfiguredFeatureFloatsAWellTwoBlocksAboveOpenDryLandOnly() {
        ServerLevel level = TestGame.server().overworld();
        ConfiguredFeature<?, ?> feature = level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE)
                .get(ResourceLocation.fromNamespaceAndPath("mortal_expansion", "spiritwell"));
        // Stone floor at y 60 spanning x and z 0 to 14, around the test column (7,7).
        for (BlockPos p : BlockPos.betweenClosed(0, 60, 0, 14, 60, 14)) level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        // The heightmap gives the first y above the top motion-blocking block, so with only the
        // floor there the surface is y 61 and the well y 63.
        BlockPos surface = new BlockPos(7, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 7, 7), 7);
        BlockPos well = surface.above(2);

        level.setBlock(surface, Blocks.WATER.defaultBlockState(), 3);
        // Each attempt uses seed 42, so a rejection comes from the changed blocks, not from the
        // random source.
        assertFalse(feature.place(level, level.getChunkSource().getGenerator(), RandomSource.create(42L), surface));
        assertTrue(level.getBlockState(surface).is(Blocks.WATER));
        level.setBlock(surface, Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(well.east(), Blocks.STONE.defaultBlockState(), 3);
        assertFalse(feature.place(level, level.getChunkSource().getGenerator(), RandomSource.create(42L), surface));
        assertTrue(level.isEmptyBlock(well));
        level.setBlock(well.east(), Blocks.AIR.defaultBlockState(), 3);

        assertTrue(feature.place(level, level.getChunkSource().getGenerator(), RandomSource.create(42L), surface));
        assertTrue(level.getBlockState(well).is(ModBlocks.SPIRITWELL.get()));
        BlockEntity anchor = level.getBlockEntity(well);
        // The saved tag is reloaded through loadStatic to check that its id resolves back to a
        // SpiritwellBlockEntity.
        assertTrue(BlockEntity.loadStatic(well, level.getBlockState(well), anchor.saveWithFullMetadata(level.registryAccess()), level.registryAccess()) instanceof SpiritwellBlockEntity);
    }
}
