// Stand-in for net.neoforged.neoforge.client.event.RegisterColorHandlersEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class RegisterColorHandlersEvent {
    public enum Block {
    }
    public static class Item {
    }
}
