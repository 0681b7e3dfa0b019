// Stand-in for net.minecraft.world.level.block.RedstoneWallTorchBlock, not the real class.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class RedstoneWallTorchBlock extends RedstoneTorchBlock {
    public static final MapCodec<RedstoneWallTorchBlock> CODEC = simpleCodec(RedstoneWallTorchBlock::new);
    public static final DirectionProperty FACING = WallTorchBlock.FACING;

    public RedstoneWallTorchBlock(Properties properties) { super(properties); registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH)); }
    @Override public MapCodec<? extends RedstoneWallTorchBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, LIT); }
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction d = state.getValue(FACING);
        BlockPos support = pos.relative(d.getOpposite());
        return level.getBlockState(support).isFaceSturdy(level, support, d);
    }
    @Override protected boolean hasNeighborSignal(Level level, BlockPos pos, BlockState state) {
        Direction d = state.getValue(FACING).getOpposite();
        return level.hasSignal(pos.relative(d), d);
    }
    @Override protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction d) { return state.getValue(LIT) && state.getValue(FACING) != d ? 15 : 0; }
}
