// Stand-in for com.mojang.blaze3d.platform.Window, not the real class.
package com.mojang.blaze3d.platform;

public class Window {
    public int guiScaledWidth = 427;
    public int guiScaledHeight = 240;

    public int getGuiScaledWidth() { return guiScaledWidth; }
    public int getGuiScaledHeight() { return guiScaledHeight; }
}
