// Stand-in for net.neoforged.neoforge.client.event.EntityRenderersEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class EntityRenderersEvent {
    public static class RegisterLayerDefinitions {
    }
    public static class RegisterRenderers {
    }
}
