// Stand-in for net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent, not the real class.
package net.neoforged.neoforge.network.event;

public class RegisterPayloadHandlersEvent {
}
