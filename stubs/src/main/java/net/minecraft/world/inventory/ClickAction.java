// Stand-in for net.minecraft.world.inventory.ClickAction, not the real class.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
