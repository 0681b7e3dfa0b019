/*
 * Each player's tick handler runs a chain of checks, cheapest first: the interval, the Overworld,
 * the haunt tier, a nearby valid swamp hut, no living Haint near the hut, then a 0.5 percent roll.
 * If all pass, it spawns one Haint on open ground around the hut.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.entity.mob.HaintEntity;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Spawns Haints near swamp huts when the local chunk haunt tier is Abominable or
 * higher. The check runs periodically per player, and
 * only valid swamp-hut structure starts are considered.
 */
public final class HaintWitchHutSpawnHandler {
    /**
     * In ticks, counted from each player's own tickCount.
     */
    private static final int CHECK_INTERVAL = 200;
    private static final int HUT_DETECTION_RADIUS = 48;
    private static final int SPAWN_MIN_RADIUS = 10;
    private static final int SPAWN_MAX_RADIUS = 24;
    private static final int ACTIVE_HAINT_RADIUS = 64;
    private static final float SPAWN_CHANCE_PER_CHECK = 0.005F;

    private HaintWitchHutSpawnHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.tickCount % CHECK_INTERVAL != 0) {
            return;
        }

        ServerLevel level = player.serverLevel();
        if (!level.dimension().equals(ServerLevel.OVERWORLD)
                || !HauntManager.isAtLeast(level, player.blockPosition(), HauntTier.ABOMINABLE)) {
            return;
        }

        var swampHut = level.registryAccess()
                .lookupOrThrow(Registries.STRUCTURE)
                .getOrThrow(BuiltinStructures.SWAMP_HUT)
                .value();
        StructureStart hutStart = findNearbyHut(level, player.blockPosition(), swampHut);
        if (hutStart == null) {
            return;
        }

        BoundingBox hutBox = hutStart.getBoundingBox();
        BlockPos hutCenter = new BlockPos(
                (hutBox.minX() + hutBox.maxX()) / 2,
                (hutBox.minY() + hutBox.maxY()) / 2,
                (hutBox.minZ() + hutBox.maxZ()) / 2);

        if (hasNearbyHaint(level, hutCenter)) {
            return;
        }
        if (level.getRandom().nextFloat() >= SPAWN_CHANCE_PER_CHECK) {
            return;
        }

        BlockPos spawnPos = chooseSpawnPosition(level, hutCenter);
        if (spawnPos == null) {
            return;
        }

        HaintEntity haint = ModEntities.HAINT.get().create(level);
        if (haint == null) {
            return;
        }

        haint.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0F, 0.0F);
        level.addFreshEntity(haint);
    }

    private static StructureStart findNearbyHut(ServerLevel level, BlockPos playerPos,
                                                Structure swampHut) {
        // ceil(48 / 16) + 1 = 4, so a 9 by 9 block of chunks around the player is searched.
        int radiusChunks = Mth.ceil(HUT_DETECTION_RADIUS / 16.0) + 1;
        ChunkPos playerChunk = new ChunkPos(playerPos);
        for (int dx = -radiusChunks; dx <= radiusChunks; dx++) {
            for (int dz = -radiusChunks; dz <= radiusChunks; dz++) {
                ChunkPos chunkPos = new ChunkPos(playerChunk.x + dx, playerChunk.z + dz);
                var starts = level.structureManager().startsForStructure(chunkPos,
                        structure -> structure == swampHut);
                for (StructureStart start : starts) {
                    if (!start.isValid()) {
                        continue;
                    }
                    BoundingBox box = start.getBoundingBox();
                    // Clamping finds the point of the hut's box nearest the player in X and Z. A
                    // player standing inside the box is at distance 0.
                    int closestX = Mth.clamp(playerPos.getX(), box.minX(), box.maxX());
                    int closestZ = Mth.clamp(playerPos.getZ(), box.minZ(), box.maxZ());
                    int dx2D = playerPos.getX() - closestX;
                    int dz2D = playerPos.getZ() - closestZ;
                    // Compared as squared distances, with 48 * 48 = 2304, which avoids a square
                    // root.
                    if (dx2D * dx2D + dz2D * dz2D <= HUT_DETECTION_RADIUS * HUT_DETECTION_RADIUS) {
                        return start;
                    }
                }
            }
        }
        return null;
    }

    private static boolean hasNearbyHaint(ServerLevel level, BlockPos hutCenter) {
        double radiusSq = (double) ACTIVE_HAINT_RADIUS * ACTIVE_HAINT_RADIUS;
        // Goes through every entity in the level, measuring distance to the centre of the hut's
        // middle block.
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof HaintEntity && entity.isAlive()
                    && entity.distanceToSqr(hutCenter.getX() + 0.5, hutCenter.getY() + 0.5, hutCenter.getZ() + 0.5) <= radiusSq) {
                return true;
            }
        }
        return false;
    }

    private static BlockPos chooseSpawnPosition(ServerLevel level, BlockPos hutCenter) {
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
            // Mth.nextInt includes both ends, so the radius is between 10 and 24 blocks.
            int radius = Mth.nextInt(level.getRandom(), SPAWN_MIN_RADIUS, SPAWN_MAX_RADIUS);
            int x = hutCenter.getX() + Mth.floor(Math.cos(angle) * radius);
            int z = hutCenter.getZ() + Mth.floor(Math.sin(angle) * radius);
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos feet = new BlockPos(x, y, z);
            // Both the feet and head blocks must be replaceable and the feet must not be a fluid
            // source. After 8 failed attempts the method returns null and nothing spawns.
            if (level.getBlockState(feet).canBeReplaced()
                    && level.getBlockState(feet.above()).canBeReplaced()
                    && !level.getFluidState(feet).isSource()) {
                return feet;
            }
        }
        return null;
    }
}
