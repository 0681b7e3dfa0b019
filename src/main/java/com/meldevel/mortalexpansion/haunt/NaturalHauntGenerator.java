/*
 * Picks a starting haunt tier for a chunk: Nether chunks get DEMONIC, End chunks get ELDRITCH, and
 * chunks in any other dimension sample their biomes and keep the highest-ranked tier found.
 * Ranking compares HauntTier.id(), and each sampled biome is mapped to a tier through three biome
 * tags.
 */
package com.meldevel.mortalexpansion.haunt;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;

public final class NaturalHauntGenerator {
    private NaturalHauntGenerator() {
    }

    /**
     * Crossing these local offsets on X and Z gives a 3x3 grid of nine biome samples per chunk,
     * all taken at block height 64.
     */
    private static final int[] SAMPLE_OFFSETS = {2, 8, 13};
    private static final int SAMPLE_Y = 64;

    public static boolean supportsDimension(Level level) {
        return level.dimension().equals(Level.OVERWORLD)
                || level.dimension().equals(Level.NETHER)
                || level.dimension().equals(Level.END);
    }

    public static HauntTier determineInitialTier(Level level, ChunkAccess chunk) {
        if (level.dimension().equals(Level.NETHER)) {
            return HauntTier.DEMONIC;
        }
        if (level.dimension().equals(Level.END)) {
            return HauntTier.ELDRITCH;
        }
        return determineInitialTier(chunk);
    }

    public static HauntTier determineInitialTier(ChunkAccess chunk) {
        ChunkPos chunkPos = chunk.getPos();
        HauntTier highest = HauntTier.NATURAL;
        int quartY = QuartPos.fromBlock(SAMPLE_Y);

        for (int localX : SAMPLE_OFFSETS) {
            for (int localZ : SAMPLE_OFFSETS) {
                int blockX = chunkPos.getMinBlockX() + localX;
                int blockZ = chunkPos.getMinBlockZ() + localZ;
                // Block coordinates become quart (4-block) coordinates, e.g. chunk min X 32 plus
                // offset 13 is block 45, quart 11, and block Y 64 is quart 16.
                int quartX = QuartPos.fromBlock(blockX);
                int quartZ = QuartPos.fromBlock(blockZ);
                Holder<Biome> biome = chunk.getNoiseBiome(quartX, quartY, quartZ);
                HauntTier sampleTier = tierForBiome(biome);
                // Only a strictly higher id replaces the current best, so a chunk with no tagged
                // biome stays NATURAL.
                if (sampleTier.id() > highest.id()) {
                    highest = sampleTier;
                }
            }
        }

        return highest;
    }

    /**
     * Tags are checked in order, so a biome in both the dead-rising and supernatural tags resolves
     * to DEAD_RISING; untagged biomes fall back to NATURAL.
     */
    private static HauntTier tierForBiome(Holder<Biome> biome) {
        if (biome.is(HauntBiomeTags.DEAD_RISING_HAUNT)) {
            return HauntTier.DEAD_RISING;
        }
        if (biome.is(HauntBiomeTags.SUPERNATURAL_HAUNT)) {
            return HauntTier.SUPERNATURAL;
        }
        if (biome.is(HauntBiomeTags.NATURAL_HAUNT)) {
            return HauntTier.NATURAL;
        }
        return HauntTier.NATURAL;
    }
}
