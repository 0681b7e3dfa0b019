// Stand-in for net.minecraft.world.level.pathfinder.PathType, not the real class.
package net.minecraft.world.level.pathfinder;

public enum PathType { WATER, WATER_BORDER }
