package com.meldevel.mortalexpansion.worldgen;

import com.meldevel.mortalexpansion.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Sprinkles grave moss on the open faces of newly grown spiritwood leaves. */
public final class SpiritwoodSaplingMoss
{
    public static final int RADIUS = 4;
    public static final int HEIGHT = 10;

    private SpiritwoodSaplingMoss()
    {
    }

    /** An empty cell beside a new leaf block, and the side of that cell the moss attaches to. */
    private record Face(BlockPos pos, Direction support)
    {
    }

    /**
     * Finds every empty, survivable cell beside a leaf that is still spiritwood, gives each cell a
     * 25% roll, and forces one placement if every roll misses. Empty input places nothing.
     */
    public static void decorate(ServerLevel level, Iterable<BlockPos> newLeaves, RandomSource random)
    {
        List<Face> faces = new ArrayList<>();

        for (BlockPos leaf : newLeaves)
        {
            // Skips positions whose leaves were since replaced or never placed.
            if (!level.getBlockState(leaf).is(ModBlocks.SPIRITWOOD_LEAVES.get()))
            {
                continue;
            }

            for (Direction outward : Direction.values())
            {
                //Moss grows against the canopy's outer faces, reaching into the air beside the crown.
                BlockPos pos = leaf.relative(outward);
                BlockState moss = ModBlocks.GRAVE_MOSS.get().defaultBlockState()
                    .setValue(MultifaceBlock.getFaceProperty(outward.getOpposite()), true);
                if (level.isEmptyBlock(pos) && moss.canSurvive(level, pos))
                {
                    // A cell touching two leaves is added once per leaf, and place() merges the
                    // second face into the moss already there.
                    faces.add(new Face(pos, outward.getOpposite()));
                }
            }
        }

        boolean placed = false;
        for (Face face : faces)
        {
            if (random.nextFloat() < 0.25F)
            {
                placed |= place(level, face);
            }
        }

        //Guarantee the tree shows at least a touch of moss.
        if (!placed && !faces.isEmpty())
        {
            // place() checks the cell again, so this fallback can still fail and leave the tree
            // bare.
            place(level, faces.get(random.nextInt(faces.size())));
        }
    }

    /**
     * Returns false if the cell holds something other than air or moss, or if the merged state
     * cannot survive there. Block.UPDATE_ALL sends a block update and syncs clients.
     */
    private static boolean place(ServerLevel level, Face face)
    {
        BlockState current = level.getBlockState(face.pos());
        if (!current.isAir() && !current.is(ModBlocks.GRAVE_MOSS.get()))
        {
            return false;
        }

        BlockState moss = (current.isAir() ? ModBlocks.GRAVE_MOSS.get().defaultBlockState() : current)
            .setValue(MultifaceBlock.getFaceProperty(face.support()), true);
        if (!moss.canSurvive(level, face.pos()))
        {
            return false;
        }

        return level.setBlock(face.pos(), moss, Block.UPDATE_ALL);
    }
}
