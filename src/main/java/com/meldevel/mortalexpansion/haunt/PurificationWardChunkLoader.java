/*
 * Keeps the 3x3 chunk area around each purification ward force-loaded through a NeoForge ticket
 * controller. requestLoad only queues a ward position for its level; after that level's next tick
 * the queue is taken whole, and tickets are added for each position whose chunk is already loaded
 * and still holds a ward, while other positions are dropped. release dequeues a position and
 * removes its tickets at once, and register wires the controller to the mod bus and the tick
 * handler to the game bus.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class PurificationWardChunkLoader {
    private PurificationWardChunkLoader() {
    }

    /**
     * Weak keys let an unloaded ServerLevel be collected together with its queue.
     */
    private static final Map<ServerLevel, Set<BlockPos>> PENDING = new WeakHashMap<>();
    // Drops saved tickets whose owning ward block no longer exists
    private static final TicketController CONTROLLER = new TicketController(
            ResourceLocation.fromNamespaceAndPath("mortal_expansion", "purification_wards"),
            (level, helper) -> {
                for (BlockPos owner : helper.getBlockTickets().keySet()) {
                    if (!level.getBlockState(owner).is(ModBlocks.PURIFICATION_WARD.get())) {
                        helper.removeAllTickets(owner);
                    }
                }
            }
    );

    public static void register(IEventBus modBus) {
        modBus.addListener((RegisterTicketControllersEvent event) -> event.register(CONTROLLER));
        NeoForge.EVENT_BUS.register(PurificationWardChunkLoader.class);
    }

    public static void requestLoad(ServerLevel level, BlockPos pos) {
        // immutable() copies a mutable position so later changes by the caller cannot alter the
        // stored key.
        PENDING.computeIfAbsent(level, ignored -> new HashSet<>()).add(pos.immutable());
    }

    public static void release(ServerLevel level, BlockPos pos) {
        Set<BlockPos> pending = PENDING.get(level);
        if (pending != null) {
            pending.remove(pos);
        }
        updateTickets(level, pos, false);
    }

    private static void updateTickets(ServerLevel level, BlockPos owner, boolean add) {
        ChunkPos center = new ChunkPos(owner);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The final true requests ticking tickets, so chunks are loaded and ticked; add
                // false removes the same nine tickets.
                CONTROLLER.forceChunk(level, owner, center.x + dx, center.z + dz, add, true);
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        Set<BlockPos> pending = PENDING.remove(level);
        if (pending == null) {
            return;
        }

        for (BlockPos pos : pending) {
            // Shifting by 4 turns block into chunk coordinates, e.g. x 35 gives chunk 2 and x -1
            // gives chunk -1; getChunkNow returns null rather than loading a chunk.
            LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
            if (chunk != null && chunk.getBlockState(pos).is(ModBlocks.PURIFICATION_WARD.get())) {
                updateTickets(level, pos, true);
            }
        }
    }
}
