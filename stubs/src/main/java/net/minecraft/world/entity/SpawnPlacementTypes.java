// Stand-in for net.minecraft.world.entity.SpawnPlacementTypes, not the real class.
package net.minecraft.world.entity;

public class SpawnPlacementTypes {
}
