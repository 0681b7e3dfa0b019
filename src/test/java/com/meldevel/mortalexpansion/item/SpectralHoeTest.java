/*
 * Checks that the spectralite hoe matures crops by taking haunt from the crop's chunk. A use on a
 * crop applies growth pulses, and each pulse takes one chunk point. The test sets up two wheat
 * crops in different chunks, one rich in haunt and one poor. The rich crop reaches full age for a
 * few points, while the poor chunk can only pay for one pulse and then the player is told the
 * haunt ran out.
 */
package com.meldevel.mortalexpansion.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class SpectralHoeTest {
    @Test
    void spectraliteHoeMaturesACropPayingOnePointAPulse() {
        MinecraftServer server = TestGame.server();
        // Adds wheat to the crops tag so the hoe's crop check accepts it.
        TestGame.addToTag(BuiltInRegistries.BLOCK, BlockTags.CROPS, Blocks.WHEAT);
        ServerPlayer player = TestGame.player(server, "Farmer");
        ServerLevel level = player.serverLevel();
        TestGame.tick(1);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SPECTRALITE_HOE.get()));
        // The two crops sit in different chunks, (0, 0) and (1, 1), so each has its own haunt
        // pool.
        BlockPos rich = new BlockPos(3, 1, 3), poor = new BlockPos(20, 1, 20);
        for (BlockPos pos : new BlockPos[]{rich, poor}) {
            level.setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState(), 3);
            level.setBlock(pos, Blocks.WHEAT.defaultBlockState(), 3);
        }
        HauntManager.setValue(level, rich, 40);
        HauntManager.setValue(level, poor, 1);
        assertEquals(InteractionResult.CONSUME, player.gameMode.useItemOn(player, level, player.getMainHandItem(),
                InteractionHand.MAIN_HAND, new BlockHitResult(rich.getCenter(), Direction.UP, rich, false)));
        // Age 7 is the full age of wheat.
        assertEquals(7, level.getBlockState(rich).getValue(CropBlock.AGE));
        int cost = 40 - HauntManager.getValue(level, rich);
        // Maturing took between two and four pulses, at one point each.
        assertTrue(cost >= 2 && cost <= 4, "cost " + cost);
        // One point buys one pulse; then the player is told the haunt ran out.
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(poor.getCenter(), Direction.UP, poor, false));
        // The single point in the poor chunk paid for one pulse, which raised the age to at least
        // 2.
        assertTrue(level.getBlockState(poor).getValue(CropBlock.AGE) >= 2);
        // The one point, 100 hundredths, is used up, leaving 0.
        assertEquals(0, HauntManager.getHundredths(level, poor));
        assertEquals("message.mortal_expansion.crop_haunt_empty", player.getReceivedMessages().getLast().getString());
    }
}
