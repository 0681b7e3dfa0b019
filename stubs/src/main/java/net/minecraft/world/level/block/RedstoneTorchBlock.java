// Stand-in for net.minecraft.world.level.block.RedstoneTorchBlock, not the real class.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class RedstoneTorchBlock extends Block {
    public static final MapCodec<RedstoneTorchBlock> CODEC = simpleCodec(RedstoneTorchBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public RedstoneTorchBlock(Properties properties) { super(properties); registerDefaultState(defaultBlockState().setValue(LIT, true)); }
    @Override public MapCodec<? extends RedstoneTorchBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LIT); }
    /**
     * Minecraft needs only centre support below, not a full sturdy top face.
     */
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP); }
    protected boolean hasNeighborSignal(Level level, BlockPos pos, BlockState state) { return level.hasSignal(pos.below(), Direction.DOWN); }
    @Override protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        for (Direction d : Direction.values()) level.updateNeighborsAt(pos.relative(d), this);
    }
    @Override protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (!moving) for (Direction d : Direction.values()) level.updateNeighborsAt(pos.relative(d), this);
    }
    @Override protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block source, BlockPos sourcePos, boolean moving) {
        // Minecraft skips this when a tick is already due now; this stub does not.
        if (state.getValue(LIT) == hasNeighborSignal(level, pos, state)) level.scheduleTick(pos, this, 2);
    }
    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean powered = hasNeighborSignal(level, pos, state);
        // No burnout here; Minecraft turns off a torch toggled too often and relights it later.
        if (state.getValue(LIT) == powered) level.setBlock(pos, state.setValue(LIT, !powered), UPDATE_ALL);
    }
    @Override protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction d) { return state.getValue(LIT) && d != Direction.UP ? 15 : 0; }
    @Override protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction d) { return d == Direction.DOWN ? getSignal(state, level, pos, d) : 0; }
    @Override protected boolean isSignalSource(BlockState state) { return true; }
}
