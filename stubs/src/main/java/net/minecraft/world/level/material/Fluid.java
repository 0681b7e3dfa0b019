// Stand-in for net.minecraft.world.level.material.Fluid, not the real class.
package net.minecraft.world.level.material;

public enum Fluid {
}
