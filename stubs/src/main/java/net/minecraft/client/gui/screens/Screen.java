// Stand-in for net.minecraft.client.gui.screens.Screen, not the real class.
package net.minecraft.client.gui.screens;

public class Screen {
}
