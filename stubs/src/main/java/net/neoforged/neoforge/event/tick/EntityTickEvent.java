// Stand-in for net.neoforged.neoforge.event.tick.EntityTickEvent, not the real class.
package net.neoforged.neoforge.event.tick;

public class EntityTickEvent {
    public static class Post {
    }
}
