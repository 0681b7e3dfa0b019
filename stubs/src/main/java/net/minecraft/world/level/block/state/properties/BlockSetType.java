// Stand-in for net.minecraft.world.level.block.state.properties.BlockSetType, not the real class.
package net.minecraft.world.level.block.state.properties;

public class BlockSetType {
}
