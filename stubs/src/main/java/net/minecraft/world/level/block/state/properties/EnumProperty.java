// Stand-in for net.minecraft.world.level.block.state.properties.EnumProperty, not the real class.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty {
}
