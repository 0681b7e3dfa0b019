/*
 * Seeds a chunk's haunt attachments when it loads in a dimension NaturalHauntGenerator supports.
 * Newly generated chunks are always seeded. An existing chunk is seeded only outside the
 * overworld, and only when it has neither a non-void tier nor any progress data. The initial
 * tier's midpoint becomes the stored tier and progress, and furnace block entities in the chunk
 * are then told about the new tier.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.blockentity.HauntFurnaceBlockEntity;
import com.meldevel.mortalexpansion.registry.ModAttachments;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * Assigns chunks a starting haunt level via {@link NaturalHauntGenerator}:
 * new chunks always, and existing non-overworld chunks that carry no haunt
 * data yet.
 */
public final class HauntGenerationHandler {

    private HauntGenerationHandler() {}

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !NaturalHauntGenerator.supportsDimension(level)) {
            return;
        }
        if (event.getChunk() instanceof LevelChunk chunk) {
            // Existing chunks return early in three cases: they are in the overworld, they already
            // have a non-void tier, or they carry progress data. Only older chunks from other
            // dimensions with no haunt data fall through to seeding.
            if (!event.isNewChunk()) {
                boolean hasHauntData = chunk.hasData(ModAttachments.HAUNT_TIER)
                        && chunk.getData(ModAttachments.HAUNT_TIER) != HauntTier.VOID.id();
                if (level.dimension().equals(Level.OVERWORLD)
                        || hasHauntData
                        || chunk.hasData(ModAttachments.HAUNT_PROGRESS)) {
                    return;
                }
            }
            HauntTier initial = NaturalHauntGenerator.determineInitialTier(level, chunk);
            // Starts at the middle of the tier's range rather than at its edge. progressFromValue
            // then turns that value into the within-tier progress that is stored.
            int baseValue = initial.midpointValue();
            chunk.setData(ModAttachments.HAUNT_TIER, initial.id());
            chunk.setData(ModAttachments.HAUNT_PROGRESS, HauntTier.progressFromValue(baseValue));
            // Furnaces are notified even though no earlier tier is compared here, so every seeded
            // chunk updates its furnaces.
            HauntFurnaceBlockEntity.onChunkTierChanged(chunk, initial);
        }
    }
}
