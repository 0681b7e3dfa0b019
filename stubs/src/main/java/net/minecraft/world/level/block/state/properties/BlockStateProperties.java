// Stand-in for net.minecraft.world.level.block.state.properties.BlockStateProperties, not the real class.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
}
