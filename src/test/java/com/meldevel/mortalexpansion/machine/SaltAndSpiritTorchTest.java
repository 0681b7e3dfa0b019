/*
 * Lays a stone floor far from the origin with spirit torches and a line of holy salt. It checks
 * that the salt carries a torch's signal, losing one level per block. Salt, or two torches in a
 * row, block a ghost's horizontal phasing. A salt block whose support is removed pops, and its
 * barrier lifts.
 */
package com.meldevel.mortalexpansion.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.block.HolySaltWireBlock;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.SpectralPhasingRules;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class SaltAndSpiritTorchTest {
    @Test
    void saltCarriesTheTorchSignalAndSaltAndTorchLinesStopPhasing() {
        ServerLevel level = TestGame.server().overworld();
        BlockPos torch = new BlockPos(500, 70, 500), far = torch.south(10);
        // The floor from x -2 to 6 and z -2 to 12 around the torch covers the salt, the support
        // and the far torch's spot.
        for (int x = -2; x <= 6; x++) for (int z = -2; z <= 12; z++)
            level.setBlock(torch.offset(x, -1, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(torch, ModBlocks.SPIRIT_TORCH.get().defaultBlockState(), Block.UPDATE_ALL);
        // A second torch stands on a block whose north side the salt line reaches.
        BlockPos support = torch.east(3).south();
        level.setBlock(support, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(support.above(), ModBlocks.SPIRIT_TORCH.get().defaultBlockState(), Block.UPDATE_ALL);
        // Salt runs east of the torch at 1, 2 and 3; the third is the block north of the support.
        for (int i = 1; i <= 3; i++) level.setBlock(torch.east(i), ModBlocks.HOLY_SALT.get().defaultBlockState(), Block.UPDATE_ALL);
        // Ten ticks let the signal settle along the line.
        TestGame.tick(10);
        for (int i = 1; i <= 3; i++) {
            // Power falls one per block from the torch: 15, 14 and 13.
            assertEquals(16 - i, level.getBlockState(torch.east(i)).getValue(HolySaltWireBlock.POWER));
            assertEquals(0, level.getBlockState(torch.east(i)).getSignal(level, torch.east(i), Direction.NORTH));
        }
        // The torch on the support goes out, as a redstone torch does when its block is powered,
        // while the source torch stays lit.
        assertFalse(level.getBlockState(support.above()).getValue(RedstoneTorchBlock.LIT));
        assertTrue(level.getBlockState(torch).getValue(RedstoneTorchBlock.LIT));
        // A ghost cannot phase into a salt column at any height, nor across the wall between two torches in a row.
        GhostEntity ghost = ModEntities.GHOST.get().create(level);
        ghost.setPos(torch.west().getCenter());
        // The salt at east 2 blocks entry even five blocks above it.
        assertFalse(SpectralPhasingRules.canEnterHorizontally(ghost, new AABB(torch.east(2).above(5))));
        assertTrue(SpectralPhasingRules.canEnterHorizontally(ghost, new AABB(torch.south(5))));
        level.setBlock(far, ModBlocks.SPIRIT_WALL_TORCH.get().defaultBlockState(), Block.UPDATE_ALL);
        // With a second torch ten blocks south in line with the first, the block halfway between
        // them is barred; removing that torch restores entry.
        assertFalse(SpectralPhasingRules.canEnterHorizontally(ghost, new AABB(torch.south(5))));
        level.setBlock(far, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(SpectralPhasingRules.canEnterHorizontally(ghost, new AABB(torch.south(5))));
        // Taking the salt's support away pops the salt and lifts its barrier.
        level.setBlock(torch.east(2).below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(torch.east(2)).isAir());
        assertTrue(SpectralPhasingRules.canEnterHorizontally(ghost, new AABB(torch.east(2).above(5))));
    }
}
