/*
 * Runs a haunt furnace and a haint furnace side by side in chunks of different haunt tiers. It
 * checks cook speed, the haint furnace burning its fuel for free while its chunk is Demonic, and
 * the change when that chunk drops to Natural. Both furnaces are loaded through their menus with
 * liquid ectoplasm buckets and one coal.
 */
package com.meldevel.mortalexpansion.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.block.HaintFurnaceBlock;
import com.meldevel.mortalexpansion.blockentity.HauntFurnaceBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class HauntFurnaceTest {
    /**
     * Opens the furnace's menu and fills slot 0 with the given number of ectoplasm buckets and
     * slot 1 with one coal; the returned menu stays bound to this furnace even after another one
     * is opened.
     */
    private static AbstractContainerMenu load(ServerPlayer player, BlockPos pos, int buckets) {
        BlockState state = player.level().getBlockState(pos);
        state.useWithoutItem(player.level(), player, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
        AbstractContainerMenu menu = player.containerMenu;
        menu.getSlot(0).set(new ItemStack(ModItems.LIQUID_ECTOPLASM_BUCKET.get(), buckets));
        menu.getSlot(1).set(new ItemStack(Items.COAL));
        return menu;
    }

    @Test
    void hauntCooksFasterByChunkTierAndHaintBurnsFreeFromDemonic() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Cook");
        // Sixteen blocks apart puts the two furnaces in different chunks, so each can get its own
        // tier.
        BlockPos haunt = player.blockPosition().east(2), haint = haunt.east(16);
        level.setBlock(haunt, ModBlocks.HAUNT_FURNACE.get().defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(haint, ModBlocks.HAINT_FURNACE.get().defaultBlockState(), Block.UPDATE_ALL);
        HauntManager.setTier(level, haunt, HauntTier.ELDRITCH);
        HauntManager.setTier(level, haint, HauntTier.DEMONIC);
        AbstractContainerMenu menu = load(player, haunt, 1);
        assertTrue(menu instanceof FurnaceMenu);
        // The haint furnace gets two buckets, so a second item is still cooking when its tier
        // changes below.
        load(player, haint, 2);
        // Eldritch: 200 / 10 = 20 ticks; Demonic: ceil(200 / 7) = 29 ticks.
        TestGame.tick(20);
        // After 20 ticks the Eldritch furnace's result slot holds raw ectoplasm.
        assertTrue(menu.getSlot(2).getItem().is(ModItems.RAW_ECTOPLASM.get()));
        HauntFurnaceBlockEntity haintFurnace = (HauntFurnaceBlockEntity) level.getBlockEntity(haint);
        assertTrue(level.getBlockState(haint).getValue(HaintFurnaceBlock.HAUNT_POWERED));
        TestGame.tick(9);
        assertEquals(1, haintFurnace.getItem(2).getCount());
        // BurnTime still at 1600 after 29 ticks shows the coal lit but unspent while the chunk is
        // Demonic.
        assertEquals(1600, TestGame.saved(haintFurnace).getShort("BurnTime"));
        // Dropping to Natural slows the rest down and makes the haint furnace pay for its fuel.
        HauntManager.setTier(level, haint, HauntTier.NATURAL);
        TestGame.tick(2);
        assertFalse(level.getBlockState(haint).getValue(HaintFurnaceBlock.HAUNT_POWERED));
        // Two ticks at Natural cost two ticks of fuel: 1600 down to 1598.
        assertEquals(1598, TestGame.saved(haintFurnace).getShort("BurnTime"));
        // Natural's total is 200 x 6 / 15 = 80 ticks in integer arithmetic, against 29 under
        // Demonic.
        assertEquals(200 * 6 / 15, TestGame.saved(haintFurnace).getShort("CookTimeTotal"));
    }
}
