// Stand-in for net.minecraft.client.gui.screens.DeathScreen, not the real class.
package net.minecraft.client.gui.screens;

public class DeathScreen {
}
