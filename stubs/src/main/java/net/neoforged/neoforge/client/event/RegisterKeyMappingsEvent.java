// Stand-in for net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class RegisterKeyMappingsEvent {
}
