/*
 * Checks the crafting recipe for the mortality research station in a real vanilla crafting menu: a
 * progression book goes in the top-middle grid cell, holy salt in the two middle side cells and
 * obsidian in the centre and bottom row. A shift-click on the result must give the player one
 * station and give back the identical book with its components. It must also take one salt from
 * each salt cell and one obsidian from each obsidian stack, then stop after one craft because no
 * salt is left.
 */
package com.meldevel.mortalexpansion.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ResearchStationRecipeTest {
    @Test
    void stationCraftReturnsTheExactBookAndConsumesSaltAndObsidian() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Researcher");
        BlockPos pos = new BlockPos(4, 64, 4);
        // Flag 3 is Block.UPDATE_ALL. The table lets the menu's level access point at a real
        // crafting table, which the vanilla crafting menu checks when it tests whether it is still
        // valid.
        server.overworld().setBlock(pos, Blocks.CRAFTING_TABLE.defaultBlockState(), 3);
        CraftingMenu menu = new CraftingMenu(1, player.getInventory(), ContainerLevelAccess.create(server.overworld(), pos));
        player.containerMenu = menu;
        ItemStack book = EctceteraProgression.book(2);
        // A secrets count and a custom name make the later component comparison prove that the
        // whole book comes back, not just an item of the same kind.
        book.set(ModDataComponents.ECTCETERA_SECRETS.get(), 7);
        book.set(DataComponents.CUSTOM_NAME, Component.literal("My memories"));
        // Slot 0 is the result and slots 1 to 9 are the grid, row by row, so slot 2 is the top
        // middle cell.
        menu.getSlot(2).set(book.copy());
        for (int i : new int[] {4, 6}) menu.getSlot(i).set(new ItemStack(ModItems.HOLY_SALT.get()));
        // Each obsidian cell holds two, so exactly one should remain in each after a single craft.
        for (int i : new int[] {5, 7, 8, 9}) menu.getSlot(i).set(new ItemStack(Items.OBSIDIAN, 2));
        assertTrue(menu.getSlot(0).getItem().is(ModItems.MORTALITY_RESEARCH_STATION.get()));
        // Shift-clicking the result repeats the craft for as long as the grid still matches. With
        // one salt per cell, only one round can happen.
        menu.quickMoveStack(player, 0);
        assertTrue(player.getInventory().contains(new ItemStack(ModItems.MORTALITY_RESEARCH_STATION.get())));
        assertTrue(ItemStack.isSameItemSameComponents(book, menu.getSlot(2).getItem()) && menu.getSlot(2).getItem().getCount() == 1);
        for (int i : new int[] {4, 6}) assertTrue(menu.getSlot(i).getItem().isEmpty());
        for (int i : new int[] {5, 7, 8, 9}) assertEquals(1, menu.getSlot(i).getItem().getCount());
        assertTrue(menu.getSlot(0).getItem().isEmpty(), "no salt left, no second craft");
    }
}
