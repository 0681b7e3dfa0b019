// Stand-in for net.neoforged.neoforge.data.event.GatherDataEvent, not the real class.
package net.neoforged.neoforge.data.event;

public class GatherDataEvent {
}
