// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu, not the real class.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
}
