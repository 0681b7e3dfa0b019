// Stand-in for net.neoforged.neoforge.client.gui.VanillaGuiLayers, not the real class.
package net.neoforged.neoforge.client.gui;

public class VanillaGuiLayers {
}
