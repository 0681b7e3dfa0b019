// Stand-in for net.minecraft.world.level.block.state.properties.RedstoneSide, not the real class.
package net.minecraft.world.level.block.state.properties;

public enum RedstoneSide {
    UP, SIDE, NONE
}
