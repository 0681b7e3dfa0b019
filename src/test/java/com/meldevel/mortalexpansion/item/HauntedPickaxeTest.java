/*
 * Checks the spectralite pickaxe's two haunt-linked traits. Its mining speed on a suitable block
 * rises as it wears, while an unsuitable block stays at speed 1.0. A damaged pickaxe also repairs
 * over time by taking haunt from the chunk it is in: a pickaxe carried in a player's inventory at
 * one interval, and a pickaxe lying on the ground as an item entity at a longer one.
 */
package com.meldevel.mortalexpansion.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class HauntedPickaxeTest {
    @Test
    void wornPickaxeDigsFasterAndRepairsFromChunkHaunt() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Miner");
        ServerLevel level = player.serverLevel();
        ItemStack pick = new ItemStack(ModItems.SPECTRALITE_PICKAXE.get());
        // Sets damage to half of the maximum, the state the speed check below relies on.
        pick.setDamageValue(pick.getMaxDamage() / 2);
        float fresh = new ItemStack(ModItems.SPECTRALITE_PICKAXE.get()).getDestroySpeed(ModBlocks.BLOODSTONE_ORE.get().defaultBlockState());
        // At half durability the pickaxe mines bloodstone ore 1.5 times as fast as a new one.
        assertEquals(fresh * 1.5F, pick.getDestroySpeed(ModBlocks.BLOODSTONE_ORE.get().defaultBlockState()), 0.01F);
        // Dirt is not a pickaxe block, so the speed stays at the base 1.0 whatever the wear.
        assertEquals(1.0F, pick.getDestroySpeed(Blocks.DIRT.defaultBlockState()));
        // Carried in a tier 4 chunk: one point of damage back every 200 ticks for 0.01 haunt.
        int damage = pick.getDamageValue();
        HauntManager.setValue(level, player.blockPosition(), 40);
        player.getInventory().setItem(3, pick);
        // 201 ticks is enough for one 200-tick repair step.
        TestGame.tick(201);
        assertEquals(damage - 1, pick.getDamageValue());
        // The repair cost one hundredth: 4000 becomes 3999.
        assertEquals(3999, HauntManager.getHundredths(level, player.blockPosition()));
        // Dropped in a tier 1 chunk far away: every 1200 ticks, paid by that chunk.
        player.getInventory().setItem(3, ItemStack.EMPTY);
        BlockPos far = new BlockPos(200, 64, 200);
        // A far chunk with value 10, 1000 hundredths, pays for the dropped pickaxe's repair.
        HauntManager.setValue(level, far, 10);
        ItemEntity dropped = new ItemEntity(level, 200.5, 64, 200.5, pick);
        level.addFreshEntity(dropped);
        // 1202 ticks covers one 1200-tick repair step for a dropped item.
        TestGame.tick(1202);
        assertEquals(damage - 2, dropped.getItem().getDamageValue());
        // The far chunk paid the hundredth, so 1000 becomes 999.
        assertEquals(999, HauntManager.getHundredths(level, far));
    }
}
