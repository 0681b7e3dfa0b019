/*
 * Runs the purification station through one full craft and a break-and-replace cycle, driving it
 * only through its item and energy capabilities as automation would. Raw ectoplasm, a holy salt in
 * the moss slot, a water bucket and energy go in. After 60 ticks the output holds pure ectoplasm,
 * the bucket comes back empty, energy has dropped and the haunt at the station has risen by one.
 * The broken block then drops an item that restores its energy and water when placed.
 */
package com.meldevel.mortalexpansion.purification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.PurificationStationBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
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
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

class PurificationStationTest {
    @Test
    void stationTurnsRawEctoplasmWaterAndEnergyIntoPureEctoplasmAndKeepsItsStoresWhenBroken() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Purifier");
        BlockPos pos = player.blockPosition().east(2);
        level.setBlock(pos, ModBlocks.PURIFICATION_STATION.get().defaultBlockState(), Block.UPDATE_ALL);
        // Seeding the haunt at the station's position makes the rise to 21 after the craft
        // measurable.
        HauntManager.setValue(level, pos, 20);
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP);
        items.insertItem(PurificationStationBlockEntity.SLOT_RAW_ECTOPLASM, new ItemStack(ModItems.RAW_ECTOPLASM.get()), false);
        // The salt is inserted into the grave moss slot, and the craft below is expected to accept
        // it there.
        items.insertItem(PurificationStationBlockEntity.SLOT_GRAVE_MOSS, new ItemStack(ModItems.HOLY_SALT.get()), false);
        // The water slot refuses an empty bucket, so insertItem hands it back whole, with count 1.
        assertEquals(1, items.insertItem(PurificationStationBlockEntity.SLOT_WATER_BUCKET, new ItemStack(Items.BUCKET), false).getCount());
        items.insertItem(PurificationStationBlockEntity.SLOT_WATER_BUCKET, new ItemStack(Items.WATER_BUCKET), false);
        // Fifteen offers of 10000 fill the store as far as its capacity allows.
        for (int i = 0; i < 15; i++) energy.receiveEnergy(10_000, false);
        // Extraction yields 0, so the station gives no energy out through this capability.
        assertEquals(0, energy.extractEnergy(1000, false));
        TestGame.tick(1);
        PurificationStationBlockEntity station = (PurificationStationBlockEntity) level.getBlockEntity(pos);
        assertEquals(1, station.getProgress());
        // After the first tick the craft has started at progress 1, and the tank already reads 0,
        // so the bucket's water is not left sitting in it.
        assertEquals(0, station.getWaterTank().getFluidAmount());
        TestGame.tick(58);
        assertTrue(items.getStackInSlot(PurificationStationBlockEntity.SLOT_OUTPUT).isEmpty());
        // Ticks 2 to 59 leave the output empty and tick 60 fills it, so a craft takes 60 ticks
        // counting the first.
        TestGame.tick(1);
        assertTrue(items.extractItem(PurificationStationBlockEntity.SLOT_OUTPUT, 1, false).is(ModItems.PURE_ECTOPLASM.get()));
        assertTrue(items.extractItem(PurificationStationBlockEntity.SLOT_WATER_BUCKET, 1, false).is(Items.BUCKET));
        // Energy left once one craft's cost is taken from the filled store.
        assertEquals(50_000, energy.getEnergyStored());
        // The craft raises the haunt at the station by one, from 20 to 21.
        assertEquals(21, HauntManager.getValue(level, pos));
        // Broken, the station drops itself carrying its energy; placed again, it has it back.
        station.getWaterTank().fill(new FluidStack(Fluids.WATER, 3000), IFluidHandler.FluidAction.EXECUTE);
        level.destroyBlock(pos, true);
        // The station's own drop is expected to be the first item entity found within two blocks.
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2)).getFirst();
        assertTrue(level.getBlockState(pos).isAir());
        player.setItemInHand(InteractionHand.MAIN_HAND, drop.getItem());
        // A stone block three blocks east and one down gives the item a face to be placed on; the
        // station goes into the block above it.
        BlockPos floor = pos.east(3).below();
        level.setBlock(floor, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Placing through the game mode, as a right click would, lets the item's stored data reach
        // the new block entity.
        player.gameMode.useItemOn(player, level, drop.getItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(floor.getCenter(), Direction.UP, floor, false));
        PurificationStationBlockEntity placed = (PurificationStationBlockEntity) level.getBlockEntity(floor.above());
        assertEquals(50_000, placed.getEnergyStorage().getEnergyStored());
        assertEquals(3000, placed.getWaterTank().getFluidAmount());
    }
}
