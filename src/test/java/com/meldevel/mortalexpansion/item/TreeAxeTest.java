/*
 * Checks two axe behaviours. Using a spectralite axe on a spiritwood sapling grows a full tree at
 * once, paid from the chunk's haunt, and it refuses with a message if the chunk has none. Breaking
 * a log with a bloodstone axe fells the logs connected to it at tick end, but only when leaves
 * show that they form a tree. The click helper sends a use on the top face of a block.
 */
package com.meldevel.mortalexpansion.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class TreeAxeTest {
    /**
     * Uses the main-hand item on the top face of the block at pos, as a right-click would.
     */
    private static InteractionResult click(ServerPlayer player, BlockPos pos) {
        return player.gameMode.useItemOn(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
    }

    @Test
    void spectraliteAxeGrowsASaplingForOneTenthOfChunkHaunt() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Grower");
        ServerLevel level = player.serverLevel();
        // A fixed seed makes the random parts of tree growth repeat the same way on every run.
        level.getRandom().setSeed(42);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPECTRALITE_AXE.get()));
        // The two saplings are in chunks (1, 1) and (0, 0), so their haunt values are set
        // separately.
        BlockPos poor = new BlockPos(24, 1, 24), rich = new BlockPos(8, 1, 8);
        for (BlockPos pos : new BlockPos[]{poor, rich}) {
            level.setBlock(pos.below(), Blocks.DIRT.defaultBlockState(), 3);
            level.setBlock(pos, ModBlocks.SPIRITWOOD_SAPLING.get().defaultBlockState(), 3);
        }
        TestGame.tick(1);
        HauntManager.setValue(level, poor, 0);
        HauntManager.setValue(level, rich, 10);
        // A chunk with 0 haunt is refused: FAIL, the sapling stays and a message is sent.
        assertEquals(InteractionResult.FAIL, click(player, poor));
        assertTrue(level.getBlockState(poor).is(ModBlocks.SPIRITWOOD_SAPLING.get()));
        assertEquals("message.mortal_expansion.sapling_haunt_low", player.getReceivedMessages().getLast().getString());
        assertEquals(InteractionResult.CONSUME, click(player, rich));
        assertTrue(level.getBlockState(rich).is(ModBlocks.SPIRITWOOD_LOG.get()));
        // A log at the base and leaves five blocks up show that a grown tree has replaced the
        // sapling.
        assertTrue(level.getBlockState(rich.above(5)).is(ModBlocks.SPIRITWOOD_LEAVES.get()));
        // Growing cost 10 hundredths: 1000 becomes 990.
        assertEquals(990, HauntManager.getHundredths(level, rich));
    }

    @Test
    void axeFellsTheConnectedLogsOfANaturalTree() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Feller");
        ServerLevel level = player.serverLevel();
        ItemStack axe = new ItemStack(ModItems.BLOODSTONE_AXE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        player.moveTo(2.5, 0, 0.5, 0, 0);
        BlockPos base = BlockPos.ZERO;
        // Five logs stacked from y 0 to y 4, plus a side log at (-1, 5, 1) touching the top log
        // only at a corner, under leaves at (0, 6, 0).
        for (int y = 0; y < 5; y++) level.setBlock(base.above(y), ModBlocks.SPIRITWOOD_LOG.get().defaultBlockState(), 3);
        level.setBlock(new BlockPos(-1, 5, 1), ModBlocks.SPIRITWOOD_LOG.get().defaultBlockState(), 3);
        level.setBlock(new BlockPos(0, 6, 0), ModBlocks.SPIRITWOOD_LEAVES.get().defaultBlockState(), 3);
        // A pillar of logs with no leaves is a build: only the broken log goes.
        level.setBlock(new BlockPos(4, 0, 0), ModBlocks.SPIRITWOOD_LOG.get().defaultBlockState(), 3);
        level.setBlock(new BlockPos(4, 1, 0), ModBlocks.SPIRITWOOD_LOG.get().defaultBlockState(), 3);
        // Breaking the bottom log starts the felling, which finishes on the next tick.
        assertTrue(player.gameMode.destroyBlock(base));
        TestGame.tick(1);
        for (int y = 0; y < 5; y++) assertTrue(level.getBlockState(base.above(y)).isAir());
        assertTrue(level.getBlockState(new BlockPos(-1, 5, 1)).isAir());
        // Six logs went, the five in the trunk plus the corner-touching side log, at one damage
        // point each.
        assertEquals(6, axe.getDamageValue());
        assertTrue(player.gameMode.destroyBlock(new BlockPos(4, 0, 0)));
        TestGame.tick(1);
        // With no leaves above it, the upper log of the pillar stays.
        assertTrue(level.getBlockState(new BlockPos(4, 1, 0)).is(ModBlocks.SPIRITWOOD_LOG.get()));
    }
}
