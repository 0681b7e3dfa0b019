/*
 * Checks area digging by shovels. The left-click event records which face of the block was hit;
 * breaking the block with a bloodstone shovel then clears the other blocks in that face's plane at
 * the end of the tick, one durability point per block. The spectralite shovel instead charges
 * while right-click is held, and releasing it after a full charge removes a fixed number of
 * connected blocks. The fill and left helpers set up and count the haunted farmland cube.
 */
package com.meldevel.mortalexpansion.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickBlock;

import org.junit.jupiter.api.Test;

class AreaShovelTest {
    /**
     * Sets every position in the inclusive box to haunted farmland and returns how many were set.
     */
    private static int fill(ServerLevel level, BlockPos from, BlockPos to) {
        int n = 0;
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) { level.setBlock(pos, ModBlocks.HAUNTED_FARMLAND.get().defaultBlockState(), 3); n++; }
        return n;
    }

    /**
     * Counts the positions in the inclusive box that are not air.
     */
    private static long left(ServerLevel level, BlockPos from, BlockPos to) {
        return BlockPos.betweenClosedStream(from, to).filter(p -> !level.getBlockState(p).isAir()).count();
    }

    @Test
    void shovelsDigThePlaneOfTheFaceAndChargedReleaseDigsSixtyFour() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Digger");
        ServerLevel level = player.serverLevel();
        // Pitch 90 makes the player look straight down at the block below.
        player.moveTo(0.5, 1, 0.5, 0, 90);
        // Fills a 5 by 2 by 5 box, 50 blocks, with the top layer at y 0.
        fill(level, new BlockPos(-2, -1, -2), new BlockPos(2, 0, 2));
        ItemStack shovel = new ItemStack(ModItems.BLOODSTONE_SHOVEL.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, shovel);
        // Left-click the top face, break it: the eight neighbours of the horizontal plane follow at tick end.
        NeoForge.EVENT_BUS.post(new LeftClickBlock(player, BlockPos.ZERO, Direction.UP, LeftClickBlock.Action.START));
        assertTrue(player.gameMode.destroyBlock(BlockPos.ZERO));
        TestGame.tick(1);
        // The 3 by 3 square at y 0 centred on the broken block is empty.
        assertEquals(0, left(level, new BlockPos(-1, 0, -1), new BlockPos(1, 0, 1)));
        // 41 blocks remain: the 16 outer blocks of the top layer plus all 25 of the layer below.
        assertEquals(16 + 25, left(level, new BlockPos(-2, -1, -2), new BlockPos(2, 0, 2)));
        // Nine damage points, one for each of the nine blocks removed.
        assertEquals(9, shovel.getDamageValue());

        // Spectralite: hold right-click on a block for 2 s, release: up to 64 connected blocks.
        fill(level, new BlockPos(-3, -3, -3), new BlockPos(3, 0, 3));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPECTRALITE_SHOVEL.get()));
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(BlockPos.ZERO.getCenter(), Direction.UP, BlockPos.ZERO, false));
        TestGame.tick(30);
        player.releaseUsingItem();
        // Releasing after 30 ticks, 1.5 seconds, is short of the 2-second charge, so nothing is
        // dug and all 196 remain.
        assertEquals(196, left(level, new BlockPos(-3, -3, -3), new BlockPos(3, 0, 3)));
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(BlockPos.ZERO.getCenter(), Direction.UP, BlockPos.ZERO, false));
        // 41 ticks passes the 40 ticks of a 2-second charge, so the charged message has been sent
        // by now.
        TestGame.tick(41);
        assertEquals("message.mortal_expansion.shovel_charged", player.getReceivedMessages().getLast().getString());
        player.releaseUsingItem();
        // The charged release removes 64 connected blocks from the 196.
        assertEquals(196 - 64, left(level, new BlockPos(-3, -3, -3), new BlockPos(3, 0, 3)));
    }
}
