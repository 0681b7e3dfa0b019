// Stand-in for net.minecraft.world.inventory.ContainerData, not the real class.
package net.minecraft.world.inventory;

public class ContainerData {
}
