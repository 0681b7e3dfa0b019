// Stand-in for net.minecraft.world.level.block.LiquidBlock, not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
    public final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, Properties properties) { super(properties); this.fluid = fluid; registerDefaultState(stateDefinition.any().setValue(LEVEL, 0)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LEVEL); }
    public FlowingFluid getFluid() { return fluid; }
    /**
     * Any nonzero level gives the default flowing state; Minecraft maps each level to its own
     * amount and falling flag.
     */
    @Override protected FluidState getFluidState(BlockState state) { return state.getValue(LEVEL) == 0 ? fluid.getSource(false) : fluid.getFlowing().defaultFluidState(); }
}
