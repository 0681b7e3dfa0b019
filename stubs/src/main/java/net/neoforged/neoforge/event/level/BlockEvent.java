// Stand-in for net.neoforged.neoforge.event.level.BlockEvent, not the real class.
package net.neoforged.neoforge.event.level;

public class BlockEvent {
    public static class BreakEvent {
    }
    public static class EntityMultiPlaceEvent {
    }
    public static class EntityPlaceEvent {
    }
    public static class FluidPlaceBlockEvent {
    }
}
