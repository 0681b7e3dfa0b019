// Stand-in for net.minecraft.world.level.material.Fluids, not the real class.
package net.minecraft.world.level.material;

public class Fluids {
}
