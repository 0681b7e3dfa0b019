/*
 * Checks the ectoplasmic generator from fuel to output. A use with raw ectoplasm starts a burn
 * whose per-tick energy is scaled by the block's haunt value, and the energy is pushed into the
 * purification station above. Finishing the burn raises the haunt value. Automation may insert
 * fuel but not take it out.
 */
package com.meldevel.mortalexpansion.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.EctoplasmicGeneratorBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

class EctoplasmicGeneratorTest {
    @Test
    void ectoplasmBurnsIntoEnergyScaledByHauntAndPushedToNeighbours() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Engineer");
        BlockPos pos = player.blockPosition().east(2), consumer = pos.above();
        level.setBlock(pos, ModBlocks.ECTOPLASMIC_GENERATOR.get().defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(consumer, ModBlocks.PURIFICATION_STATION.get().defaultBlockState(), Block.UPDATE_ALL);
        // A haunt value of 25 is the Supernatural level named below, giving the 1.5 multiplier.
        HauntManager.setValue(level, pos, 25);
        // Raw ectoplasm used on the idle generator starts a burn: 1000 ticks of 20 FE x 1.5 (Supernatural).
        ItemStack raw = new ItemStack(ModItems.RAW_ECTOPLASM.get(), 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, raw);
        player.gameMode.useItemOn(player, level, raw, InteractionHand.MAIN_HAND, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
        // The use takes one raw ectoplasm from the held stack of two.
        assertEquals(1, raw.getCount());
        EctoplasmicGeneratorBlockEntity generator = (EctoplasmicGeneratorBlockEntity) level.getBlockEntity(pos);
        assertEquals(1000, generator.getBurnTicksRemaining());
        TestGame.tick(1000);
        assertEquals(0, generator.getBurnTicksRemaining());
        // 1000 ticks at 30 FE make 30,000 FE: 29,970 reached the station through its bottom face
        // and 30 are still in the generator's buffer.
        assertEquals(30, generator.getEnergyStored());
        assertEquals(29_970, level.getCapability(Capabilities.EnergyStorage.BLOCK, consumer, Direction.DOWN).getEnergyStored());
        // Finishing the burn raised the haunt value by one, from 25 to 26.
        assertEquals(26, HauntManager.getValue(level, pos));
        // Automation feeds the slot but cannot take fuel back; the next item burns at once.
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        assertTrue(items.insertItem(0, new ItemStack(ModItems.PURE_ECTOPLASM.get(), 2), false).isEmpty());
        // Extraction returns an empty stack, leaving both pure ectoplasm in the slot until the
        // burn takes one.
        assertTrue(items.extractItem(0, 1, false).isEmpty());
        TestGame.tick(1);
        // 1999 after a single tick shows the new burn began on that tick with no idle gap.
        assertEquals(1999, generator.getBurnTicksRemaining());
        assertEquals(1, items.getStackInSlot(0).getCount());
        assertEquals(60, generator.getEnergyStored());
    }
}
