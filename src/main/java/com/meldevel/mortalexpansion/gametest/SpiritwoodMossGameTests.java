/*
 * GameTest that grows a Spiritwood sapling through its real growth path and checks the Grave Moss
 * that results. It clears an 11x12x11 volume above a dirt block and advances the sapling with
 * seeded randomness until it becomes a tree. It then scans the same volume for moss and checks
 * that each piece is attached to Spiritwood leaves.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.block.SpiritwoodSaplingBlock;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class SpiritwoodMossGameTests {
    /**
     * Growing a real sapling into a tree decorates its new leaves with Grave Moss.
     */
    @GameTest(template = "deferred_items_test")
    public static void sapling_tree_grows_moss_on_its_new_leaves(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos origin = helper.absolutePos(new BlockPos(7, 2, 7));
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-5, 0, -5),
                origin.offset(5, 11, 5))) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        level.setBlock(origin.below(), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        SpiritwoodSaplingBlock sapling = ModBlocks.SPIRITWOOD_SAPLING.get();
        BlockState state = sapling.defaultBlockState();
        level.setBlock(origin, state, Block.UPDATE_ALL);
        // The first advanceTree call on a fresh sapling is expected only to move it to stage 1;
        // turning it into a tree needs a later call.
        sapling.advanceTree(level, origin, state, RandomSource.create(7L));
        helper.assertTrue(level.getBlockState(origin).getValue(SaplingBlock.STAGE) == 1,
                "First growth only advances stage");
        // Up to eight bonemeal attempts, each with its own seed (7, 8, ...), stop as soon as the
        // origin is no longer the sapling, so a growth that fails on one seed can still succeed on
        // another.
        for (int attempt = 0; attempt < 8
                && level.getBlockState(origin).is(sapling); attempt++) {
            sapling.performBonemeal(level, RandomSource.create(attempt + 7L), origin,
                    level.getBlockState(origin));
        }
        // A grown tree leaves a Spiritwood log where the sapling stood.
        helper.assertTrue(level.getBlockState(origin).is(ModBlocks.SPIRITWOOD_LOG.get()),
                "Actual sapling grows a tree");

        int mossCount = 0;
        for (BlockPos at : BlockPos.betweenClosed(origin.offset(-5, 0, -5),
                origin.offset(5, 11, 5))) {
            BlockState moss = level.getBlockState(at);
            if (!moss.is(ModBlocks.GRAVE_MOSS.get())) continue;
            mossCount++;
            helper.assertTrue(moss.canSurvive(level, at), "Moss attached to leaves survives");
            // The results are OR-ed, so a moss block passes if any one of its set faces touches
            // Spiritwood leaves, even when its other faces touch other blocks.
            boolean supported = false;
            for (Direction dir : Direction.values()) {
                if (moss.getValue(MultifaceBlock.getFaceProperty(dir))) {
                    supported |= level.getBlockState(at.relative(dir))
                            .is(ModBlocks.SPIRITWOOD_LEAVES.get());
                }
            }
            helper.assertTrue(supported, "Moss grows on Spiritwood leaves");
        }
        // With zero moss the per-block checks would pass without running, so this count is what
        // proves moss was placed at all.
        helper.assertTrue(mossCount > 0, "Sapling-grown canopy gets Grave Moss");
        helper.succeed();
    }
}
