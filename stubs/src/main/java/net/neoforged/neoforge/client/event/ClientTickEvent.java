// Stand-in for net.neoforged.neoforge.client.event.ClientTickEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class ClientTickEvent {
    public static class Post {
    }
}
