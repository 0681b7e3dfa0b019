/*
 * Tracks loaded dreamcatcher blocks and their owners for each level and turns them into a sleep
 * protection chance for a player. Block entities register and unregister through add and remove.
 * protectionPercent checks each entry against the live world, prevent rolls that chance and
 * records a hit, and consumeFeedback reads that record once and clears it. A separate sleep
 * handler lets a protected player sleep when the bed would reject them as not safe.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.blockentity.DreamcatcherBlockEntity;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

public final class Dreamcatchers {
    /**
     * Weak keys let an unloaded level be dropped from the map. Each inner map links a block
     * position to the UUID of the dreamcatcher's owner.
     */
    private static final Map<ServerLevel, Map<BlockPos, UUID>> LOADED = new WeakHashMap<>();
    /**
     * Players whose last prevent call succeeded. The set has weak membership so it does not hold
     * on to players who have left.
     */
    private static final Set<ServerPlayer> PREVENTED = Collections.newSetFromMap(new WeakHashMap<>());
    private Dreamcatchers() {
    }

    public static void add(ServerLevel level, BlockPos position, UUID owner) {
        if (owner != null) {
            // Entries with a null owner are ignored. The position is stored as an immutable copy
            // so a mutable position passed in cannot change the key later.
            LOADED.computeIfAbsent(level, ignored -> new HashMap<>()).put(position.immutable(), owner);
        }
    }

    public static void remove(ServerLevel level, BlockPos position) {
        Map<BlockPos, UUID> entries = LOADED.get(level);
        if (entries != null) {
            entries.remove(position);
            // Removes the level's map once it is empty so that levels with no dreamcatchers are
            // skipped quickly.
            if (entries.isEmpty()) {
                LOADED.remove(level);
            }
        }
    }

    public static boolean active(ServerPlayer player) {
        return protectionPercent(player) > 0;
    }

    public static int protectionPercent(ServerPlayer player) {
        int best = 0;
        for (ServerLevel level : player.getServer().getAllLevels()) {
            Map<BlockPos, UUID> entries = LOADED.get(level);
            if (entries == null) {
                continue;
            }
            for (Map.Entry<BlockPos, UUID> entry : entries.entrySet()) {
                // Skips an entry if the owner differs, if its chunk is not currently loaded
                // (getChunkNow never loads chunks), if the block entity is gone or of another
                // type, if it now has a different owner, or if it has been removed.
                if (!player.getUUID().equals(entry.getValue())
                        || level.getChunkSource().getChunkNow(
                                entry.getKey().getX() >> 4, entry.getKey().getZ() >> 4) == null
                        || !(level.getBlockEntity(entry.getKey())
                                instanceof DreamcatcherBlockEntity catcher)
                        || !player.getUUID().equals(catcher.owner())
                        || catcher.isRemoved()) {
                    continue;
                }
                if (catcher.getBlockState().is(ModBlocks.PURIFIED_DREAMCATCHER.get())) {
                    // A purified dreamcatcher gives full protection and ends the search. Any other
                    // valid one gives 50.
                    return 100;
                }
                best = 50;
            }
        }
        return best;
    }

    public static boolean prevent(ServerPlayer player) {
        // Clears the previous result first so a failed roll leaves no stale success behind.
        PREVENTED.remove(player);
        int chance = protectionPercent(player);
        // At 50 percent, nextBoolean decides: false means no protection this time.
        if (chance == 0 || (chance == 50 && !player.getRandom().nextBoolean())) {
            return false;
        }
        PREVENTED.add(player);
        player.displayClientMessage(Component.translatable(
                "message.mortal_expansion.dreamcatcher.caught"), true);
        return true;
    }

    public static boolean consumeFeedback(ServerPlayer player) {
        // Reports whether the last prevent call succeeded and clears it, so the answer is given
        // only once.
        return PREVENTED.remove(player);
    }

    @SubscribeEvent
    public static void sleep(CanPlayerSleepEvent event) {
        // Only the not-safe objection is removed, and only for a player with some protection.
        // Other reasons for refusing sleep stay in place.
        if (event.getProblem() == Player.BedSleepingProblem.NOT_SAFE
                && active(event.getEntity())) {
            event.setProblem(null);
        }
    }
}
