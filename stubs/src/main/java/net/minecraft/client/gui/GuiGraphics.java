// Stand-in for net.minecraft.client.gui.GuiGraphics, not the real class.
package net.minecraft.client.gui;

public class GuiGraphics {
}
