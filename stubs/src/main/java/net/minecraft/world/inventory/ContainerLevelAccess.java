// Stand-in for net.minecraft.world.inventory.ContainerLevelAccess, not the real class.
package net.minecraft.world.inventory;

public class ContainerLevelAccess {
}
