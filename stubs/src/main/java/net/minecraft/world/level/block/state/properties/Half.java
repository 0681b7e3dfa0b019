// Stand-in for net.minecraft.world.level.block.state.properties.Half, not the real class.
package net.minecraft.world.level.block.state.properties;

public enum Half {
    TOP, BOTTOM
}
