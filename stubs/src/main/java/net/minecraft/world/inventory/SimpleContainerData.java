// Stand-in for net.minecraft.world.inventory.SimpleContainerData, not the real class.
package net.minecraft.world.inventory;

public class SimpleContainerData {
}
