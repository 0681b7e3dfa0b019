// Stand-in for net.neoforged.neoforge.common.world.chunk.TicketController, not the real class.
package net.neoforged.neoforge.common.world.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public class TicketController {
    private final LoadingValidationCallback callback;
    private final Map<ServerLevel, Map<BlockPos, Set<Long>>> tickets = new WeakHashMap<>();

    public TicketController(ResourceLocation id, LoadingValidationCallback callback) { this.callback = callback; }

    public boolean forceChunk(ServerLevel level, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        Map<BlockPos, Set<Long>> byOwner = tickets.computeIfAbsent(level, l -> new HashMap<>());
        long chunk = ChunkPos.asLong(chunkX, chunkZ);
        // Loading the chunk once adds no ticket to the level and ticking is ignored, so the chunk
        // is not kept loaded as a library ticket keeps it.
        if (add) { level.getChunk(chunkX, chunkZ); return byOwner.computeIfAbsent(owner.immutable(), o -> new HashSet<>()).add(chunk); }
        Set<Long> chunks = byOwner.get(owner);
        boolean removed = chunks != null && chunks.remove(chunk);
        if (chunks != null && chunks.isEmpty()) byOwner.remove(owner);
        return removed;
    }

    // The block-owned tickets of a level, by owner (chunk positions as longs).
    public Map<BlockPos, Set<Long>> getBlockTickets(ServerLevel level) { return tickets.computeIfAbsent(level, l -> new HashMap<>()); }

    // Runs the validation callback, as a level does for the tickets it loads.
    public void validateTickets(ServerLevel level) { if (callback != null) callback.validateTickets(level, new TicketHelper(getBlockTickets(level))); }
}
