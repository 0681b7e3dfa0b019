// Stand-in for net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent, not the real class.
package net.neoforged.neoforge.common.world.chunk;

import java.util.List;
import net.neoforged.bus.api.Event;

public class RegisterTicketControllersEvent extends Event {
    private final List<TicketController> controllers;

    public RegisterTicketControllersEvent(List<TicketController> controllers) { this.controllers = controllers; }
    public void register(TicketController controller) { controllers.add(controller); }
}
