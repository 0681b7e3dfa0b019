// Stand-in for net.neoforged.neoforge.client.event.RegisterMenuScreensEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class RegisterMenuScreensEvent {
}
