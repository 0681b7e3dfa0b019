// Stand-in for net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut {
    }
}
