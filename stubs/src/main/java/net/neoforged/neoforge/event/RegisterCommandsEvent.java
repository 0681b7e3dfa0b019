// Stand-in for net.neoforged.neoforge.event.RegisterCommandsEvent, not the real class.
package net.neoforged.neoforge.event;

public class RegisterCommandsEvent {
}
