// Stand-in for net.minecraft.world.level.material.FlowingFluid, not the real class.
package net.minecraft.world.level.material;

public class FlowingFluid {
}
