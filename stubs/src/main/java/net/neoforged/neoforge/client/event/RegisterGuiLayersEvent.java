// Stand-in for net.neoforged.neoforge.client.event.RegisterGuiLayersEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class RegisterGuiLayersEvent {
}
