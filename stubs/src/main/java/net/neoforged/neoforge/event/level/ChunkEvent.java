// Stand-in for net.neoforged.neoforge.event.level.ChunkEvent, not the real class.
package net.neoforged.neoforge.event.level;

public class ChunkEvent {
    public static class Load {
    }
    public static class Unload {
    }
}
