// Stand-in for net.neoforged.neoforge.client.event.RenderBlockScreenEffectEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class RenderBlockScreenEffectEvent {
    public static class OverlayType {
    }
}
