// Stand-in for net.neoforged.neoforge.client.event.RenderFrameEvent, not the real class.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class RenderFrameEvent extends Event {
    public static class Pre extends RenderFrameEvent {
    }
}
