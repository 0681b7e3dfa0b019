/*
 * Grows a Spiritwood tree and passes only the tree's new leaves to SpiritwoodSaplingMoss.decorate.
 * First it notes the Spiritwood leaves already in a box around the sapling, then the parent grows
 * the tree. If a Spiritwood log now stands at the sapling's position, leaves in the same box that
 * were not noted before go to decorate. On the client it also gives off small shimmer particles.
 */
package com.meldevel.mortalexpansion.block;

import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.worldgen.SpiritwoodSaplingMoss;

import java.util.ArrayList;
import java.util.HashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * A Spiritwood sapling that, when it grows into a tree, decorates only the leaves the new tree
 * placed — see {@link SpiritwoodSaplingMoss}.
 */
public class SpiritwoodSaplingBlock extends SaplingBlock {

    /**
     * Shimmer particle for animateTick; it is smaller than full-size dust (scale 0.6).
     */
    private static final DustParticleOptions SPIRIT_SHIMMER =
            new DustParticleOptions(new Vector3f(0.32f, 0.92f, 0.42f), 0.6f);

    public SpiritwoodSaplingBlock(TreeGrower treeGrower,
                                   BlockBehaviour.Properties properties) {
        super(treeGrower, properties);
    }

    @Override
    public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // At stage 0 the parent only moves the sapling to stage 1, so no tree can appear and no
        // leaves need noting.
        if (state.getValue(STAGE) == 0) {
            super.advanceTree(level, pos, state, random);
            return;
        }

        // Record the leaves already present in a fixed box around the sapling,
        // so that only leaves placed by the new tree are decorated.
        HashSet<BlockPos> existingLeaves = new HashSet<>();
        // The box spans radius r around the sapling and height h above it, inclusive: (2r+1) ×
        // (2r+1) × (h+1) positions. The same box is read again after growth.
        int radius = SpiritwoodSaplingMoss.RADIUS;
        int height = SpiritwoodSaplingMoss.HEIGHT;
        for (BlockPos leaf : BlockPos.betweenClosed(
                pos.offset(-radius, 0, -radius), pos.offset(radius, height, radius))) {
            if (level.getBlockState(leaf).is(ModBlocks.SPIRITWOOD_LEAVES.get())) {
                // betweenClosed reuses one mutable position across the loop, so each stored entry
                // must be an immutable copy.
                existingLeaves.add(leaf.immutable());
            }
        }

        super.advanceTree(level, pos, state, random);
        // No log at the sapling's position means the tree did not grow, so nothing is decorated.
        if (!level.getBlockState(pos).is(ModBlocks.SPIRITWOOD_LOG.get())) {
            return;
        }

        ArrayList<BlockPos> candidates = new ArrayList<>();
        for (BlockPos leaf : BlockPos.betweenClosed(
                pos.offset(-radius, 0, -radius), pos.offset(radius, height, radius))) {
            // contains compares coordinates, so the loop's mutable position can be looked up
            // directly.
            if (!existingLeaves.contains(leaf)
                    && level.getBlockState(leaf).is(ModBlocks.SPIRITWOOD_LEAVES.get())) {
                candidates.add(leaf.immutable());
            }
        }
        SpiritwoodSaplingMoss.decorate(level, candidates, random);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.animateTick(state, level, pos, random);
        // About one animate tick in eight adds a particle in the middle half of the block, 0.15 to
        // 0.8 blocks up, drifting slowly upward.
        if (random.nextInt(8) == 0) {
            double px = pos.getX() + 0.25 + random.nextDouble() * 0.5;
            double py = pos.getY() + 0.15 + random.nextDouble() * 0.65;
            double pz = pos.getZ() + 0.25 + random.nextDouble() * 0.5;
            level.addParticle(SPIRIT_SHIMMER, px, py, pz, 0.0, 0.002, 0.0);
        }
    }
}
