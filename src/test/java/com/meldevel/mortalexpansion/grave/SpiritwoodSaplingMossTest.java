/*
 * Grows a spiritwood sapling with bone meal and checks where grave moss appears. A spiritwood leaf
 * is placed near the sapling before growth so the test can tell old leaves from the new crown.
 * Bone meal is applied until the sapling spot turns into a log or the stack runs out. Every moss
 * block found around the tree must touch a leaf other than the old one, and none may touch the old
 * leaf.
 */
package com.meldevel.mortalexpansion.grave;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SpiritwoodSaplingMossTest {
    @Test
    void bonemealedSaplingGrowsASpiritwoodTreeWithGraveMossOnItsNewLeaves() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(3, 70, 3);
        // Dirt under the sapling gives it ground to grow on.
        level.setBlockAndUpdate(pos.below(), Blocks.DIRT.defaultBlockState());
        level.setBlockAndUpdate(pos, ModBlocks.SPIRITWOOD_SAPLING.get().defaultBlockState());
        // This leaf sits 4 east and 1 up, inside the area the new crown and its moss may reach.
        BlockPos oldLeaf = pos.east(4).above();
        level.setBlockAndUpdate(oldLeaf, ModBlocks.SPIRITWOOD_LEAVES.get().defaultBlockState());
        ItemStack meal = new ItemStack(Items.BONE_MEAL, 64);
        while (!meal.isEmpty() && !level.getBlockState(pos).is(ModBlocks.SPIRITWOOD_LOG.get())) BoneMealItem.applyBonemeal(meal, level, pos, null);
        // A log both at the base and 4 blocks up shows a trunk actually grew, not only one block.
        assertTrue(level.getBlockState(pos).is(ModBlocks.SPIRITWOOD_LOG.get()) && level.getBlockState(pos.above(4)).is(ModBlocks.SPIRITWOOD_LOG.get()));
        // Searches an 11 × 12 × 11 box from the sapling's height up to 11 above it; immutable
        // copies are needed because the stream reuses one mutable position.
        List<BlockPos> moss = BlockPos.betweenClosedStream(pos.offset(-5, 0, -5), pos.offset(5, 11, 5))
                .filter(p -> level.getBlockState(p).is(ModBlocks.GRAVE_MOSS.get())).map(BlockPos::immutable).toList();
        assertTrue(!moss.isEmpty());
        // Each tuft hangs beside a leaf of the new crown; the leaf that was there before gets none.
        assertTrue(moss.stream().allMatch(p -> Arrays.stream(Direction.values()).anyMatch(d -> !p.relative(d).equals(oldLeaf)
                && level.getBlockState(p.relative(d)).is(ModBlocks.SPIRITWOOD_LEAVES.get()))));
        assertTrue(Arrays.stream(Direction.values()).noneMatch(d -> level.getBlockState(oldLeaf.relative(d)).is(ModBlocks.GRAVE_MOSS.get())));
    }
}
