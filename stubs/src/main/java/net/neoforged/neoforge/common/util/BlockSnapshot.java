// Stand-in for net.neoforged.neoforge.common.util.BlockSnapshot, not the real class.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    private BlockSnapshot(LevelAccessor level, BlockPos pos, BlockState state) { this.level = level; this.pos = pos.immutable(); this.state = state; }
    /**
     * dim is ignored and no block entity data is captured, unlike the library snapshot.
     */
    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) { return new BlockSnapshot(level, pos, level.getBlockState(pos)); }
    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
}
