/*
 * Drives the ectchantment machine through its menu, its item capability and its energy capability
 * in one sequence. Diamonds plus ectoplasm fuel become bloodstone, and shift-clicks route into the
 * input. A sword is marked demi-tangible once FE stands in for the spent charge, and
 * already-marked or unsuitable items are refused. Each step builds on the slots and charge left by
 * the step before, so the blocks must run in this order.
 */
package com.meldevel.mortalexpansion.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.EctchantmentMachineBlockEntity;
import com.meldevel.mortalexpansion.menu.EctchantmentMachineMenu;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

class EctchantmentMachineTest {
    @Test
    void menuFuelledMachineTransmutesAndMarksToolsDemiTangible() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Maker");
        BlockPos pos = player.blockPosition().east(2);
        level.setBlockAndUpdate(pos, ModBlocks.ECTCHANTMENT_MACHINE.get().defaultBlockState());
        // Using the block with an empty hand opens its menu, which the next line reads back from
        // the player; every status and charge check below goes through that menu.
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        EctchantmentMachineMenu menu = (EctchantmentMachineMenu) player.containerMenu;
        // The diamonds are shift-clicked in from the player's inventory; a hopper feeds the fuel slot.
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 2));
        // 3 + 27 skips the machine's three slots and the 27 main inventory slots, landing on
        // hotbar slot 0 where the diamonds were put.
        menu.quickMoveStack(player, 3 + 27);
        IItemHandler hopper = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        // Slot 1 is the fuel slot; two pure ectoplasm go in through the capability seen from
        // above.
        hopper.insertItem(1, new ItemStack(ModItems.PURE_ECTOPLASM.get(), 2), false);
        // Three ticks are enough to turn both diamonds into bloodstone, and the charge is used up
        // to 0.
        TestGame.tick(3);
        EctchantmentMachineBlockEntity machine = (EctchantmentMachineBlockEntity) level.getBlockEntity(pos);
        assertTrue(machine.getItems().getStackInSlot(2).is(ModItems.BLOODSTONE.get()));
        assertEquals(2, machine.getItems().getStackInSlot(2).getCount());
        assertEquals(0, menu.getEctoplasmicCharge());
        assertEquals(EctchantmentMachineBlockEntity.STATUS_OUTPUT_READY, menu.getStatus());
        // Shift-clicked bloodstone goes into the input, never onto the two in the output.
        player.getInventory().setItem(1, new ItemStack(ModItems.BLOODSTONE.get(), 5));
        // One past the diamond index: hotbar slot 1, where the five bloodstone sit.
        menu.quickMoveStack(player, 3 + 27 + 1);
        assertEquals(2, machine.getItems().getStackInSlot(2).getCount());
        assertEquals(5, machine.getItems().getStackInSlot(0).getCount());
        machine.getItems().setStackInSlot(0, ItemStack.EMPTY);
        // A sword that can take the demi-tangible enchantment is marked, paid in FE once charge is gone.
        hopper.extractItem(2, 64, false);
        hopper.insertItem(0, new ItemStack(ModItems.BLOODSTONE_SWORD.get()), false);
        TestGame.tick(1);
        assertEquals(EctchantmentMachineBlockEntity.STATUS_NEEDS_RESOURCE, menu.getStatus());
        IEnergyStorage cable = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.DOWN);
        // Up to 40,000 FE is offered from below in 4,000 FE calls; after one tick the stored
        // energy reads 0.
        for (int i = 0; i < 10; i++) cable.receiveEnergy(4000, false);
        TestGame.tick(1);
        ItemStack sword = machine.getItems().getStackInSlot(2);
        assertTrue(sword.is(ModItems.BLOODSTONE_SWORD.get()) && sword.get(ModDataComponents.DEMI_TANGIBLE.get()));
        assertEquals(0, menu.getEnergyStored());
        // The marked sword is rejected on a second pass; a dirt block is invalid.
        machine.getItems().setStackInSlot(0, sword.copy());
        assertEquals(EctchantmentMachineBlockEntity.STATUS_INVALID_INPUT, menu.getStatus());
        machine.getItems().setStackInSlot(0, new ItemStack(Items.DIRT));
        assertEquals(EctchantmentMachineBlockEntity.STATUS_INVALID_INPUT, menu.getStatus());
    }
}
