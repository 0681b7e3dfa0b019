// Stand-in for net.neoforged.neoforge.common.world.chunk.TicketController, not the real class.
package net.neoforged.neoforge.common.world.chunk;

public class TicketController {
}
