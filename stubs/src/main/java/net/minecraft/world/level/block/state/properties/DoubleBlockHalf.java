// Stand-in for net.minecraft.world.level.block.state.properties.DoubleBlockHalf, not the real class.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER
}
