// Stand-in for net.minecraft.world.level.block.state.BlockState, not the real class.
package net.minecraft.world.level.block.state;

public class BlockState {
}
