// Stand-in for net.minecraft.client.gui.Gui, not the real class.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

public class Gui {
    public final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    /**
     * Draws only the layers added to this map; the game's Gui also draws its own built-in HUD
     * layers.
     */
    public void render(GuiGraphics graphics, DeltaTracker delta) { layers.values().forEach(layer -> layer.render(graphics, delta)); }
}
