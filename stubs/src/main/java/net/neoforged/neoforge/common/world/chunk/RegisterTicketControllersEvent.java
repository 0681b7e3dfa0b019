// Stand-in for net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent, not the real class.
package net.neoforged.neoforge.common.world.chunk;

public class RegisterTicketControllersEvent {
}
