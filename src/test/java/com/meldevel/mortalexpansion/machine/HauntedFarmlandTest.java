/*
 * Tills dirt with the bloodstone hoe in two chunks of different haunt tier and checks the haunted
 * farmland that results. The tier decides the soil's starting moisture. Eldritch soil advances the
 * crop above it on a random tick without drying, and dry or covered soil reverts to dirt.
 */
package com.meldevel.mortalexpansion.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class HauntedFarmlandTest {
    /**
     * Uses a fresh bloodstone hoe on the block's top face through the player's game mode.
     */
    private static void till(ServerPlayer player, BlockPos pos) {
        ItemStack hoe = new ItemStack(ModItems.BLOODSTONE_HOE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, hoe);
        player.gameMode.useItemOn(player, player.level(), hoe, InteractionHand.MAIN_HAND,
                new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
    }

    @Test
    void hauntedHoeTillsSoilThatStaysMoistAndGrowsCropsByChunkTier() {
        MinecraftServer server = TestGame.server();
        // The crop placed later is wheat, so wheat is put into the crops tag first.
        TestGame.addToTag(BuiltInRegistries.BLOCK, BlockTags.CROPS, Blocks.WHEAT);
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Farmer");
        TestGame.tick(1);
        // Calm is the ground under the player two blocks east; haunted is 16 blocks further east,
        // in another chunk, so each gets its own tier.
        BlockPos calm = player.blockPosition().below().east(2), haunted = calm.east(16);
        for (BlockPos pos : new BlockPos[] {calm, haunted}) level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        HauntManager.setTier(level, calm, HauntTier.SUPERNATURAL);
        HauntManager.setTier(level, haunted, HauntTier.DEAD_RISING);
        till(player, calm);
        till(player, haunted);
        assertTrue(level.getBlockState(calm).is(ModBlocks.HAUNTED_FARMLAND.get()));
        // Freshly tilled soil starts dry under Supernatural but fully moist (7) under Dead Rising.
        assertEquals(0, level.getBlockState(calm).getValue(FarmBlock.MOISTURE));
        assertEquals(7, level.getBlockState(haunted).getValue(FarmBlock.MOISTURE));
        // Eldritch soil bone-meals its crop on every random tick and never dries.
        HauntManager.setTier(level, haunted, HauntTier.ELDRITCH);
        level.setBlock(haunted.above(), Blocks.WHEAT.defaultBlockState(), Block.UPDATE_ALL);
        // A single random tick is called directly rather than waiting for one to happen.
        level.getBlockState(haunted).randomTick(level, haunted, level.random);
        assertTrue(level.getBlockState(haunted.above()).getValue(CropBlock.AGE) > 0);
        assertEquals(7, level.getBlockState(haunted).getValue(FarmBlock.MOISTURE));
        // Dry soil without a crop goes back to dirt; covered soil too, however haunted.
        level.getBlockState(calm).randomTick(level, calm, level.random);
        assertTrue(level.getBlockState(calm).is(Blocks.DIRT));
        level.setBlock(haunted.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Two ticks are enough for the stone placed on top to revert the soil, even at Eldritch.
        TestGame.tick(2);
        assertTrue(level.getBlockState(haunted).is(Blocks.DIRT));
    }
}
