// Stand-in for net.minecraft.world.entity.SpawnPlacementType, not the real class.
package net.minecraft.world.entity;

public interface SpawnPlacementType {}
