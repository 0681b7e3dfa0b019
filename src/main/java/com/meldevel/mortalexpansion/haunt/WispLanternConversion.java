/*
 * Turns carved pumpkins into wisp-o'-lanterns at night where the haunt reaches the supernatural
 * tier. Chunk load and unload events keep a per-level set of loaded chunk positions. Once a
 * second, the level tick scans only the chunks whose hash falls into the current one of 60 phases,
 * so each chunk is visited about once a minute. A scan rolls a 2% chance per pumpkin and passes
 * each hit to convert. Convert rechecks every condition, swaps the block while keeping its facing,
 * removes one haunt point there and tries golem formation.
 */
package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class WispLanternConversion {
    public static final float CONVERSION_CHANCE = 0.02F;
    /**
     * Keyed weakly by level. A level's entry is removed as soon as its chunk set becomes empty.
     */
    private static final Map<ServerLevel, Set<ChunkPos>> LOADED = new WeakHashMap<>();

    private WispLanternConversion() {}

    public static boolean nighttime(ServerLevel level) {
        // floorMod keeps the day time within 0..23999 even when it is negative. Night is 13000 to
        // 22999, and dimensions without sky light never count as night.
        long time = Math.floorMod(level.getDayTime(), 24_000L);
        return level.dimensionType().hasSkyLight() && time >= 13_000L && time < 23_000L;
    }

    @SubscribeEvent
    public static void load(ChunkEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) LOADED.computeIfAbsent(level, ignored -> new HashSet<>()).add(chunk.getPos());
    }

    @SubscribeEvent
    public static void unload(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Set<ChunkPos> chunks = LOADED.get(level);
        if (chunks == null) return;
        chunks.remove(event.getChunk().getPos());
        if (chunks.isEmpty()) LOADED.remove(level);
    }

    public static boolean convert(ServerLevel level, BlockPos pos) {
        // Positions whose chunk is not already loaded are rejected without forcing a load. So are
        // positions outside the world border and spots below the supernatural tier.
        if (!nighttime(level) || level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) == null || !level.getWorldBorder().isWithinBounds(pos) || HauntManager.getTier(level, pos).id() < HauntTier.SUPERNATURAL.id()) return false;
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.CARVED_PUMPKIN)) return false;
        BlockState converted = ModBlocks.WISP_O_LANTERN.get().defaultBlockState().setValue(CarvedPumpkinBlock.FACING, state.getValue(CarvedPumpkinBlock.FACING));
        // If setBlock reports no change, no point is removed and no golem is attempted.
        if (!level.setBlock(pos, converted, Block.UPDATE_ALL)) return false;
        HauntManager.addPoints(level, pos, -1);
        MortalGolemFormation.tryForm(level, pos);
        return true;
    }

    public static int scan(ServerLevel level, LevelChunk chunk) {
        // Rejects a chunk object that is no longer the one loaded at its position.
        if (level.getChunkSource().getChunkNow(chunk.getPos().x, chunk.getPos().z) != chunk || !nighttime(level) || HauntManager.getTier(level, chunk.getPos()).id() < HauntTier.SUPERNATURAL.id()) return 0;
        int converted = 0;
        LevelChunkSection[] sections = chunk.getSections();
        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];
            // maybeHas lets sections whose palette cannot hold a pumpkin be skipped without
            // reading their 4096 blocks.
            if (!section.maybeHas(state -> state.is(Blocks.CARVED_PUMPKIN))) continue;
            // Index 0 is the lowest section, so with a minimum section of -4, index 0 starts at y
            // = -64.
            int baseY = (level.getMinSection() + sectionIndex) * 16;
            for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                // Each pumpkin has a 2% chance per scan. Because convert checks again, a pumpkin
                // that fails is simply left for a later scan.
                if (!section.getBlockState(x, y, z).is(Blocks.CARVED_PUMPKIN) || level.random.nextFloat() >= CONVERSION_CHANCE) continue;
                if (convert(level, new BlockPos(chunk.getPos().getMinBlockX() + x, baseY + y, chunk.getPos().getMinBlockZ() + z))) converted++;
            }
        }
        return converted;
    }

    @SubscribeEvent
    public static void tick(LevelTickEvent.Post event) {
        // Works only at night and only on every 20th game tick.
        if (!(event.getLevel() instanceof ServerLevel level) || !nighttime(level) || level.getGameTime() % 20L != 0L) return;
        Set<ChunkPos> chunks = LOADED.get(level);
        if (chunks == null) return;
        // Game time divided by 20 counts seconds, and modulo 60 gives a phase from 0 to 59. A
        // chunk whose hash is 125 has a floorMod of 5, so it is scanned in the sixth second of
        // each minute; floorMod also keeps negative hashes in range.
        int phase = (int) ((level.getGameTime() / 20L) % 60L);
        for (ChunkPos pos : chunks) {
            if (Math.floorMod(pos.hashCode(), 60) != phase) continue;
            LevelChunk chunk = level.getChunkSource().getChunkNow(pos.x, pos.z);
            if (chunk != null) scan(level, chunk);
        }
    }
}
