// Stand-in for net.neoforged.neoforge.event.tick.LevelTickEvent, not the real class.
package net.neoforged.neoforge.event.tick;

public class LevelTickEvent {
    public static class Post {
    }
}
