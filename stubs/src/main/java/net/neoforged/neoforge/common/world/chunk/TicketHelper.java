// Stand-in for net.neoforged.neoforge.common.world.chunk.TicketHelper, not the real class.
package net.neoforged.neoforge.common.world.chunk;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;

public class TicketHelper {
    private final Map<BlockPos, Set<Long>> blockTickets;

    TicketHelper(Map<BlockPos, Set<Long>> blockTickets) { this.blockTickets = blockTickets; }
    public Map<BlockPos, Set<Long>> getBlockTickets() { return Map.copyOf(blockTickets); }
    public void removeAllTickets(BlockPos owner) { blockTickets.remove(owner); }
}
