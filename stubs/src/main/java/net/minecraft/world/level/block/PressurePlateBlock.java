// Stand-in for net.minecraft.world.level.block.PressurePlateBlock, not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;

public class PressurePlateBlock extends Block {
    public PressurePlateBlock(BlockSetType type, Properties properties) { super(properties); }
}
