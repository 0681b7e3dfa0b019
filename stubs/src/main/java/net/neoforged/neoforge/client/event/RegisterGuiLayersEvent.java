// Stand-in for net.neoforged.neoforge.client.event.RegisterGuiLayersEvent, not the real class.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    /**
     * Ignores other; NeoForge orders the layer above it.
     */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) { Minecraft.getInstance().gui.layers.put(id, layer); }
}
