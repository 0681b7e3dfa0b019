// Stand-in for net.minecraft.client.gui.Font, not the real class.
package net.minecraft.client.gui;

public class Font {
    public static class DisplayMode {
    }
}
