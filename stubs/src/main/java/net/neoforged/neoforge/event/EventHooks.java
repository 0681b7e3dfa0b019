// Stand-in for net.neoforged.neoforge.event.EventHooks, not the real class.
package net.neoforged.neoforge.event;

public class EventHooks {
}
