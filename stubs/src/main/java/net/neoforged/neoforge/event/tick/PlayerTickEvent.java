// Stand-in for net.neoforged.neoforge.event.tick.PlayerTickEvent, not the real class.
package net.neoforged.neoforge.event.tick;

public class PlayerTickEvent {
    public static class Post {
    }
    public static class Pre {
    }
}
