// Stand-in for net.minecraft.world.level.pathfinder.Path, not the real class.
package net.minecraft.world.level.pathfinder;

public class Path {
}
