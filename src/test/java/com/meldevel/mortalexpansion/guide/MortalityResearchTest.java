/*
 * Walks through the research station. The player opens the station and moves material in with
 * shift-clicks, then presses its study button. Each study uses one item and adds to a research
 * bonus kept on the player; a full bank reveals the next secret in the best book and resets the
 * bank. The code checks that raw and pure ectoplasm are not mixed in one bank, that a full bank
 * with no usable secret waits until the haunt tier allows one, and that the menu becomes invalid
 * when the player walks away.
 */
package com.meldevel.mortalexpansion.guide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.MortalityResearchStationBlockEntity;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.MortalityResearch;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.menu.MortalityResearchStationMenu;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class MortalityResearchTest {
    @Test
    void studyingBanksResearchAndAFullBankRevealsTheNextSecret() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Student");
        BlockPos pos = player.blockPosition().east(2);
        level.setBlock(pos, ModBlocks.MORTALITY_RESEARCH_STATION.get().defaultBlockState(), Block.UPDATE_ALL);
        // Book level 2 is the one that can receive the secret this study unlocks.
        ItemStack book = EctceteraProgression.book(2);
        player.getInventory().setItem(0, book);
        // The player already knows the first secret, 0x40, so the next one revealed is new.
        SpectralInsight.learnPlayer(player, 0x40);
        PlayerHauntManager.setTier(player, HauntTier.SUPERNATURAL);
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
        // Opening the station with useWithoutItem must have put its menu on the player, or this
        // cast fails.
        MortalityResearchStationMenu menu = (MortalityResearchStationMenu) player.containerMenu;
        var station = ((MortalityResearchStationBlockEntity) level.getBlockEntity(pos)).getItems();
        // Shift-click moves only researchable material into the station.
        player.getInventory().setItem(9, new ItemStack(ModItems.PURE_ECTOPLASM.get(), 6));
        player.getInventory().setItem(10, new ItemStack(Items.DIRT));
        // Menu slots 1 and 2 hold inventory slots 9 and 10 here, as the asserts below show.
        menu.quickMoveStack(player, 1);
        menu.quickMoveStack(player, 2);
        // All six pure ectoplasm went into station slot 0.
        assertEquals(6, station.getStackInSlot(0).getCount());
        // The dirt left inventory slot 10, but the station still holds only the six pure
        // ectoplasm, so it went elsewhere.
        assertTrue(player.getInventory().getItem(10).isEmpty());
        for (int study = 1; study <= 4; study++) assertTrue(menu.clickMenuButton(player, 0));
        // Four studies give 80, so each pure ectoplasm study adds 20; ectoType 2 records that the
        // bank holds pure material.
        assertEquals(80, menu.bonus());
        assertEquals(2, menu.ectoType());
        // At 80 the bank is not full, so the book still has no secret.
        assertEquals(0, SpectralInsight.secrets(book));
        assertTrue(menu.clickMenuButton(player, 0));
        // The fifth study brings the bank to 100, and 0x41 is 0x40 with bit 1 added, written to
        // both the book and the player data.
        assertEquals(0x41, SpectralInsight.secrets(book));
        assertEquals(0x41, player.getData(ModAttachments.ECTCETERA_KNOWLEDGE));
        assertEquals(0, menu.bonus());
        assertEquals(0, menu.ectoType());
        // Five studies used five of the six items, one per study.
        assertEquals(1, station.getStackInSlot(0).getCount());
        // Raw and pure ectoplasm do not mix in one bank; refused material stays in the station.
        assertTrue(MortalityResearch.contribute(player, new ItemStack(ModItems.RAW_ECTOPLASM.get())));
        assertFalse(menu.clickMenuButton(player, 0));
        assertEquals(Component.translatable("message.mortal_expansion.research.blocked"), player.getReceivedMessages().getLast());
        // The refused study sends the "blocked" message and leaves the one pure item in the
        // station.
        assertEquals(1, station.getStackInSlot(0).getCount());
        assertEquals(10, MortalityResearch.bonus(player));
        // A full bank that no book can use yet waits for one.
        MortalityResearch.spent(player);
        player.setData(ModAttachments.MORTALITY_RESEARCH_BONUS, 80);
        PlayerHauntManager.setTier(player, HauntTier.NATURAL);
        // At NATURAL tier no new secret is allowed, so the study still works and the bank stays
        // full at 100 instead of being spent.
        assertTrue(menu.clickMenuButton(player, 0));
        assertEquals(100, MortalityResearch.bonus(player));
        station.setStackInSlot(0, new ItemStack(Items.BONE));
        assertFalse(menu.clickMenuButton(player, 0));
        // Bone is refused at a full bank and is left in the station.
        assertEquals(1, station.getStackInSlot(0).getCount());
        PlayerHauntManager.setTier(player, HauntTier.DEAD_RISING);
        assertTrue(MortalityResearch.complete(player));
        // Once the tier is DEAD_RISING, complete spends the waiting bank: 0x43 is 0x41 with bit 2
        // added.
        assertEquals(0x43, SpectralInsight.secrets(book));
        // Walking away closes the bench to its buttons.
        player.setPos(pos.getCenter().add(20, 0, 0));
        // Twenty blocks away is far enough that stillValid fails.
        assertFalse(menu.stillValid(player));
    }
}
