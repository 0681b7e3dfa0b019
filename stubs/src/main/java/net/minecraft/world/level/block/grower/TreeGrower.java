// Stand-in for net.minecraft.world.level.block.grower.TreeGrower, not the real class.
package net.minecraft.world.level.block.grower;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class TreeGrower {
    private final String name;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree, tree, flowers;

    public TreeGrower(String name, Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree, Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers) { this.name = name; this.megaTree = megaTree; this.tree = tree; this.flowers = flowers; }
    /**
     * Only the regular tree feature is tried, and megaTree and flowers are never read. The real
     * grower also picks mega and flower-adjacent variants.
     */
    public boolean growTree(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state, RandomSource random) {
        Optional<Holder.Reference<ConfiguredFeature<?, ?>>> feature = tree.flatMap(k -> level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE).getHolder(k));
        if (feature.isEmpty()) return false;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_NONE);
        if (feature.get().value().place(level, generator, random, pos)) return true;
        level.setBlock(pos, state, Block.UPDATE_NONE);
        return false;
    }
}
