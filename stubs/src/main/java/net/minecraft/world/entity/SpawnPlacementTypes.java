// Stand-in for net.minecraft.world.entity.SpawnPlacementTypes, not the real class.
package net.minecraft.world.entity;

/**
 * Each constant here is an empty marker with no spawn-position check in this stub, unlike
 * Minecraft, where each one tests the position.
 */
public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = new SpawnPlacementType() {};
    SpawnPlacementType IN_WATER = new SpawnPlacementType() {};
    SpawnPlacementType IN_LAVA = new SpawnPlacementType() {};
    SpawnPlacementType ON_GROUND = new SpawnPlacementType() {};
}
