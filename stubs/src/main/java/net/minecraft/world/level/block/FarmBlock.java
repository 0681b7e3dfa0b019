// Stand-in for net.minecraft.world.level.block.FarmBlock, not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluids;

public class FarmBlock extends Block {
    public static final IntegerProperty MOISTURE = BlockStateProperties.MOISTURE;
    public static final int MAX_MOISTURE = 7;

    public FarmBlock(Properties properties) { super(properties); registerDefaultState(stateDefinition.any().setValue(MOISTURE, 0)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(MOISTURE); }
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        // Minecraft tests isSolid and also accepts a moving piston above; this stub tests
        // canOcclude and has no piston case.
        return !above.canOcclude() || above.getBlock() instanceof FenceGateBlock;
    }
    @Override protected BlockState updateShape(BlockState state, Direction d, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (d == Direction.UP && !state.canSurvive(level, pos)) level.scheduleTick(pos, this, 1);
        return state;
    }
    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { if (!state.canSurvive(level, pos)) turnToDirt(null, state, level, pos); }
    @Override protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int moisture = state.getValue(MOISTURE);
        // Rain on the block above also moistens Minecraft's farmland fully; this stub ignores
        // rain.
        if (isNearWater(level, pos)) {
            if (moisture < MAX_MOISTURE) level.setBlock(pos, state.setValue(MOISTURE, MAX_MOISTURE), UPDATE_CLIENTS);
        } else if (moisture > 0) {
            level.setBlock(pos, state.setValue(MOISTURE, moisture - 1), UPDATE_CLIENTS);
        } else if (!(level.getBlockState(pos.above()).getBlock() instanceof CropBlock || level.getBlockState(pos.above()).getBlock() instanceof StemBlock)) {
            turnToDirt(null, state, level, pos);
        }
    }
    /**
     * Ignores the entity; Minecraft also pushes entities up and emits a game event.
     */
    public static void turnToDirt(Entity entity, BlockState state, Level level, BlockPos pos) { level.setBlock(pos, Blocks.DIRT.defaultBlockState(), UPDATE_ALL); }
    private static boolean isNearWater(LevelReader level, BlockPos pos) {
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-4, 0, -4), pos.offset(4, 1, 4)))
            if (level.getFluidState(p).is(Fluids.WATER) || level.getFluidState(p).is(Fluids.FLOWING_WATER)) return true;
        return false;
    }
}
