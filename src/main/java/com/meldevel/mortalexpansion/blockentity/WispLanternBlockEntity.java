/*
 * Spawns ghosts from a lantern at night. Each server tick first tries golem formation at the
 * lantern and skips the rest of the tick if one forms. Only at night does it count spawnDelay
 * down. At zero it resets the delay to 24,000 and makes one spawn attempt. The countdown pauses
 * during the day and is saved with the block.
 */
package com.meldevel.mortalexpansion.blockentity;

import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.haunt.MortalGolemFormation;
import com.meldevel.mortalexpansion.haunt.WispLanternConversion;
import com.meldevel.mortalexpansion.registry.ModBlockEntities;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.EventHooks;

public final class WispLanternBlockEntity extends BlockEntity {
    public static final int SPAWN_INTERVAL = 24_000;
    public static final int NEARBY_GHOST_LIMIT = 4;
    /**
     * Ticks of night left before the next attempt.
     */
    private int spawnDelay = SPAWN_INTERVAL;

    public WispLanternBlockEntity(BlockPos pos, BlockState state) { super(ModBlockEntities.WISP_O_LANTERN.get(), pos, state); }
    public int spawnDelay() { return spawnDelay; }

    public static void serverTick(Level level, BlockPos pos, BlockState state, WispLanternBlockEntity lantern) {
        if (!(level instanceof ServerLevel server)) return;
        if (MortalGolemFormation.tryForm(server, pos)) return;
        if (!WispLanternConversion.nighttime(server)) return;
        // The delay resets before trying, so a failed spawn still waits a full interval.
        if (--lantern.spawnDelay <= 0) { lantern.spawnDelay = SPAWN_INTERVAL; lantern.trySpawn(server); }
        // The block is marked changed on every night tick because the delay is saved.
        lantern.setChanged();
    }

    public boolean trySpawn(ServerLevel level) {
        // getChunkNow returns null for an unloaded chunk without loading it. The block must still
        // be a lantern, since trySpawn is public.
        if (!WispLanternConversion.nighttime(level) || level.getDifficulty() == Difficulty.PEACEFUL
                || !level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)
                || level.getChunkSource().getChunkNow(worldPosition.getX() >> 4, worldPosition.getZ() >> 4) == null
                || !level.getBlockState(worldPosition).is(ModBlocks.WISP_O_LANTERN.get())) return false;
        // 1,024 is 32 squared, so the check needs a living, non-spectator player within 32 blocks
        // of the block centre.
        boolean nearby = level.players().stream().anyMatch(player -> player.isAlive() && !player.isSpectator() && player.distanceToSqr(worldPosition.getCenter()) <= 1_024.0);
        // The one-block box grows by 16 on each side into a 33-block cube; four living ghosts
        // inside it block spawning.
        if (!nearby || level.getEntitiesOfClass(GhostEntity.class, new AABB(worldPosition).inflate(16.0), ghost -> ghost.isAlive()).size() >= NEARBY_GHOST_LIMIT) return false;
        GhostEntity ghost = ModEntities.GHOST.get().create(level);
        if (ghost == null) return false;
        for (int attempt = 0; attempt < 16; attempt++) {
            // Offsets range from -4 to 4 on each horizontal axis and from 1 to 2 blocks up.
            BlockPos at = worldPosition.offset(level.random.nextInt(9) - 4, 1 + level.random.nextInt(2), level.random.nextInt(9) - 4);
            // A spot needs a loaded chunk, a place inside the world border, and two free blocks
            // for the ghost.
            if (level.getChunkSource().getChunkNow(at.getX() >> 4, at.getZ() >> 4) == null || !level.getWorldBorder().isWithinBounds(at) || !level.isEmptyBlock(at) || !level.isEmptyBlock(at.above())) continue;
            ghost.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, level.random.nextFloat() * 360.0F, 0.0F);
            // The first collision-free spot decides the result; no further spots are tried after
            // it.
            if (level.noCollision(ghost)) {
                EventHooks.finalizeMobSpawn(ghost, level, level.getCurrentDifficultyAt(at), MobSpawnType.SPAWNER, null);
                // Returns false if a spawn event cancelled the ghost or the level refused to add
                // it.
                return !ghost.isSpawnCancelled() && level.addFreshEntity(ghost);
            }
        }
        return false;
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); tag.putInt("SpawnDelay", spawnDelay); }
    @Override public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clamped to 1 to 24,000: a missing value restarts the full interval, while zero or less
        // becomes 1 and fires on the next night tick.
        spawnDelay = tag.contains("SpawnDelay") ? Math.clamp(tag.getInt("SpawnDelay"), 1, SPAWN_INTERVAL) : SPAWN_INTERVAL;
    }
}
