// Stand-in for net.neoforged.neoforge.event.level.LevelEvent, not the real class.
package net.neoforged.neoforge.event.level;

public class LevelEvent {
    public static class Unload {
    }
}
