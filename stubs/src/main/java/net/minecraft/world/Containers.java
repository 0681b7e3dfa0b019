// Stand-in for net.minecraft.world.Containers, not the real class.
package net.minecraft.world;

public class Containers {
}
