// Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen, not the real class.
package net.minecraft.client.gui.screens.inventory;

public class AbstractContainerScreen {
}
