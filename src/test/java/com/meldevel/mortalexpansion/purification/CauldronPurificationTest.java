/*
 * Checks the heated-cauldron path from water to purified ectoplasm, and the buckets that move it.
 * One full water cauldron stands over a lit campfire and a second, two blocks east, has no heat.
 * Items are used on them through the server game mode, as a player click would be. The steps share
 * one cauldron and run in order, since each state is the input of the next.
 */
package com.meldevel.mortalexpansion.purification;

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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class CauldronPurificationTest {
    /**
     * Puts the stack in the main hand, then uses it on the top face of the block at pos through
     * the player's game mode, the same server path a right click takes. The hand is set first so
     * the held item and the passed stack agree.
     */
    private static void click(ServerPlayer player, ItemStack held, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.gameMode.useItemOn(player, player.level(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
    }

    @Test
    void heatedCauldronsPurifyAndModBucketsFillAndEmptyThem() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Alchemist");
        // pos is heated by the campfire placed below it; cold lies two blocks further east with
        // nothing beneath.
        BlockPos pos = player.blockPosition().east(2), cold = pos.east(2);
        level.setBlock(pos.below(), Blocks.CAMPFIRE.defaultBlockState(), Block.UPDATE_ALL);
        // LEVEL 3 makes each cauldron full of water.
        for (BlockPos at : new BlockPos[] {pos, cold})
            level.setBlock(at, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 3), Block.UPDATE_ALL);
        // Without heat raw ectoplasm does nothing; over a lit campfire it turns water into liquid ectoplasm.
        click(player, new ItemStack(ModItems.RAW_ECTOPLASM.get(), 2), cold);
        assertTrue(level.getBlockState(cold).is(Blocks.WATER_CAULDRON));
        click(player, new ItemStack(ModItems.RAW_ECTOPLASM.get(), 2), pos);
        assertTrue(level.getBlockState(pos).is(ModBlocks.LIQUID_ECTOPLASM_CAULDRON.get()));
        // This stack held two raw ectoplasm and one is left, so turning a heated cauldron uses one
        // item. The cold click used a separate stack.
        assertEquals(1, player.getMainHandItem().getCount());
        // Grave moss thrown in purifies it.
        ItemEntity moss = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                new ItemStack(ModItems.GRAVE_MOSS.get()));
        level.addFreshEntity(moss);
        // One tick lets the thrown item entity be handled inside the cauldron, which consumes the
        // moss and changes the block.
        TestGame.tick(1);
        assertTrue(level.getBlockState(pos).is(ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get()));
        assertTrue(moss.isRemoved());
        // A bucket takes it out, and pours it back without heat.
        click(player, new ItemStack(Items.BUCKET), pos);
        assertTrue(player.getMainHandItem().is(ModItems.PURIFIED_ECTOPLASM_BUCKET.get()));
        // Filling the bucket leaves a plain empty cauldron behind.
        assertTrue(level.getBlockState(pos).is(Blocks.CAULDRON));
        // The campfire is removed before pouring back, to show that emptying the bucket needs no
        // heat.
        level.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // The filled bucket now in hand is reused for the pour.
        click(player, player.getMainHandItem(), pos);
        assertTrue(level.getBlockState(pos).is(ModBlocks.PURIFIED_ECTOPLASM_CAULDRON.get()));
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
    }
}
