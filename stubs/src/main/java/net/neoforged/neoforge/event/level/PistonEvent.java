// Stand-in for net.neoforged.neoforge.event.level.PistonEvent, not the real class.
package net.neoforged.neoforge.event.level;

public class PistonEvent {
    public static class PistonMoveType {
    }
    public static class Pre {
    }
}
