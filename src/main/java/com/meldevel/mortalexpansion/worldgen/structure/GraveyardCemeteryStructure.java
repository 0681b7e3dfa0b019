/*
 * Decides where a graveyard plot may generate: it centres a 56-block square on the candidate
 * chunk, samples the biome at Y 64 for every 4-block quart cell of that square, and rejects the
 * spot if any sample is not the graveyard biome. On success it returns a stub that adds one
 * GraveyardCemeteryPiece anchored at the square's north-west corner, and that piece does all the
 * block placement later.
 */
package com.meldevel.mortalexpansion.worldgen.structure;

import com.meldevel.mortalexpansion.registry.ModStructures;
import com.meldevel.mortalexpansion.worldgen.ModBiomes;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** A square graveyard plot centred on the start chunk, generated only where the whole plot lies in the graveyard biome. */
public final class GraveyardCemeteryStructure extends Structure
{
    /**
     * Reads and writes only the common structure settings; this structure has no options of its
     * own.
     */
    public static final MapCodec<GraveyardCemeteryStructure> CODEC = simpleCodec(GraveyardCemeteryStructure::new);

    public static final int SIZE = 56;
    private static final int HALF = SIZE / 2;

    public GraveyardCemeteryStructure(StructureSettings settings)
    {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context)
    {
        int centerX = context.chunkPos().getMiddleBlockX();
        int centerZ = context.chunkPos().getMiddleBlockZ();
        var sampler = context.randomState().sampler();
        int minX = centerX - HALF;
        int minZ = centerZ - HALF;
        int maxX = minX + SIZE - 1;
        int maxZ = minZ + SIZE - 1;

        // For example chunk 0 gives centre 8, minX -20 and maxX 35, so quart X runs from -5 to 8
        // (14 columns) and the same for Z, which makes 196 samples.
        int minQuartX = QuartPos.fromBlock(minX);
        int maxQuartX = QuartPos.fromBlock(maxX);
        int minQuartZ = QuartPos.fromBlock(minZ);
        int maxQuartZ = QuartPos.fromBlock(maxZ);
        // Only this one height, quart 16, is sampled, so biomes above or below it are not checked.
        int quartY = QuartPos.fromBlock(64);

        for (int quartX = minQuartX; quartX <= maxQuartX; quartX++)
        {
            for (int quartZ = minQuartZ; quartZ <= maxQuartZ; quartZ++)
            {
                if (!context.biomeSource().getNoiseBiome(quartX, quartY, quartZ, sampler).is(ModBiomes.GRAVEYARD))
                {
                    // The first non-graveyard sample ends the search with no structure.
                    return Optional.empty();
                }
            }
        }

        // The locator sits at the plot centre at Y 64, the same height used for the biome check.
        BlockPos locator = new BlockPos(centerX, 64, centerZ);
        return Optional.of(new GenerationStub(
            locator,
            builder -> builder.addPiece(new GraveyardCemeteryPiece(minX, minZ))
        ));
    }

    @Override
    public StructureType<?> type()
    {
        return ModStructures.GRAVEYARD_CEMETERY.get();
    }
}
