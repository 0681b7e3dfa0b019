// Stand-in for net.neoforged.neoforge.client.event.RenderFrameEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class RenderFrameEvent {
    public static class Pre {
    }
}
