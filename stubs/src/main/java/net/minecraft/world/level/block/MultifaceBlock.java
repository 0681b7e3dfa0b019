// Stand-in for net.minecraft.world.level.block.MultifaceBlock, not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class MultifaceBlock extends Block {
    public MultifaceBlock(Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any();
        for (BooleanProperty p : PipeBlock.PROPERTY_BY_DIRECTION.values()) state = state.setValue(p, false);
        registerDefaultState(state);
    }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(PipeBlock.PROPERTY_BY_DIRECTION.values().toArray(new Property<?>[0])); }
    public static BooleanProperty getFaceProperty(Direction direction) { return PipeBlock.PROPERTY_BY_DIRECTION.get(direction); }
}
