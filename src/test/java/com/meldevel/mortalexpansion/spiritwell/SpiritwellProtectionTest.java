/*
 * Checks how a spiritwell guards itself and the space around it. Placing a well adds it to the
 * per-level SpiritwellIndex. The well has no collision shape and cannot be broken by a survival
 * player. It refuses block placement within two blocks and cancels any piston push that would move
 * a block into that range. When the well disappears without the index being told, the next
 * nearest-well lookup drops it from the index.
 */
package com.meldevel.mortalexpansion.spiritwell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.PistonEvent;

import org.junit.jupiter.api.Test;

class SpiritwellProtectionTest {
    @Test
    void wellIsIndexedUnbreakableAndBlocksPlacementWithinTwoBlocks() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Pilgrim");
        // Survival mode makes destroyBlock follow survival rules instead of breaking the block
        // instantly as in creative.
        player.setGameMode(GameType.SURVIVAL);
        BlockPos well = new BlockPos(7, 74, 7);
        // A 15 by 15 stone floor at y 71 gives the test something to place on. The well floats
        // three blocks above it.
        for (int x = 0; x < 15; x++) for (int z = 0; z < 15; z++) level.setBlockAndUpdate(new BlockPos(x, 71, z), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(well, ModBlocks.SPIRITWELL.get().defaultBlockState());
        // setBlockAndUpdate alone is enough to put the well into the index.
        assertTrue(SpiritwellIndex.get(level).knownPositions().contains(well));
        assertTrue(level.getBlockState(well).getCollisionShape(level, well).isEmpty());
        // Placing on the stone puts cobblestone at y 72: two below the well is inside, four aside is not.
        ItemStack stack = new ItemStack(Items.COBBLESTONE, 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The inside placement lands at (7, 72, 7), two blocks straight below the well. The
        // outside one lands at (11, 72, 7), four east and two down, which is about 4.5 blocks
        // away.
        BlockPos inside = new BlockPos(7, 71, 7), outside = new BlockPos(11, 71, 7);
        // The hit point is the centre of the clicked stone's top face, as a player's click on top
        // of it would give.
        stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(inside).add(0, 0.5, 0), Direction.UP, inside, false)));
        assertTrue(level.getBlockState(inside.above()).isAir());
        // The count is still 2, so the refused placement used up no item.
        assertEquals(2, stack.getCount());
        stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(outside).add(0, 0.5, 0), Direction.UP, outside, false)));
        assertTrue(level.getBlockState(outside.above()).is(Blocks.COBBLESTONE));
        assertEquals(1, stack.getCount());
        // destroyBlock returns false, and the well is still there afterwards.
        assertFalse(player.gameMode.destroyBlock(well));
        assertTrue(level.getBlockState(well).is(ModBlocks.SPIRITWELL.get()));
        // A lookup from the centre of the outside stone still finds this well as the nearest.
        assertEquals(well, SpiritwellIndex.get(level).nearest(level, Vec3.atCenterOf(outside)));
        // A piston may not push a block into the sphere; the same push one block further out is allowed.
        level.setBlockAndUpdate(well.east(3), Blocks.STONE.defaultBlockState());
        // A piston at east 4 facing west would push the stone at east 3 to east 2, two blocks from
        // the well, so the Pre event comes back cancelled.
        assertTrue(NeoForge.EVENT_BUS.post(new PistonEvent.Pre(level, well.east(4), Direction.WEST, PistonEvent.PistonMoveType.EXTEND)).isCanceled());
        level.removeBlock(well.east(3), false);
        level.setBlockAndUpdate(well.east(4), Blocks.STONE.defaultBlockState());
        // From east 5, the stone at east 4 would end up at east 3, which is outside the range, so
        // the event is not cancelled.
        assertFalse(NeoForge.EVENT_BUS.post(new PistonEvent.Pre(level, well.east(5), Direction.WEST, PistonEvent.PistonMoveType.EXTEND)).isCanceled());
        // A well gone by other means is pruned from the index on the next lookup.
        level.removeBlock(well, false);
        // The lookup finds the block missing, returns null and removes the stale position, as the
        // following check confirms.
        assertNull(SpiritwellIndex.get(level).nearest(level, Vec3.atCenterOf(outside)));
        assertFalse(SpiritwellIndex.get(level).knownPositions().contains(well));
    }
}
