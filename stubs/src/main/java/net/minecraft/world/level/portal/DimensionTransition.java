// Stand-in for net.minecraft.world.level.portal.DimensionTransition, not the real class.
package net.minecraft.world.level.portal;

public class DimensionTransition {
}
