// Stand-in for net.neoforged.neoforge.client.gui.VanillaGuiLayers, not the real class.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public class VanillaGuiLayers {
    public static final ResourceLocation HOTBAR = ResourceLocation.withDefaultNamespace("hotbar");
}
