/*
 * Checks what an EMF reader reports about haunt levels. After a tick, a held reader reports the
 * value of the chunk haunt at the holder's position. While the reader is in use, hundredths()
 * returns the holder's personal haunt instead, which EmfScale formats as a decimal. reading() and
 * value() give the result only for the holder who is carrying it in a hand.
 */
package com.meldevel.mortalexpansion.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.EmfScale;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class EmfReaderTest {
    @Test
    void heldReaderShowsChunkHauntAndPersonalHauntWhileUsed() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Reader");
        // Chunk haunt here is 37 points.
        HauntManager.setValue(player.serverLevel(), player.blockPosition(), 37);
        PlayerHauntManager.setValue(player, 52);
        // Personal haunt becomes 52 points plus 37 hundredths, 5237 hundredths in all.
        PlayerHauntManager.addHundredths(player, 37L);
        ItemStack precise = new ItemStack(ModItems.PRECISE_EMF_READER.get());
        player.setItemInHand(InteractionHand.OFF_HAND, precise);
        // One tick lets the held reader take its reading before it is checked.
        TestGame.tick(1);
        assertEquals(37, EmfReaderItem.value(precise, player));
        // A value of 37 lights three bulbs on the EMF scale.
        assertEquals(3, EmfScale.litBulbs(EmfReaderItem.value(precise, player)));
        precise.use(player.level(), player, InteractionHand.OFF_HAND);
        // While in use, the reader shows personal haunt: 5237 hundredths format as 52.37.
        assertEquals("52.37", EmfScale.decimal(EmfReaderItem.hundredths(precise, player)));
        player.stopUsingItem();
        // Once use stops, the reported value is the chunk's 37 again.
        assertEquals(37, EmfReaderItem.value(precise, player));
        // Another player, or the holder in another chunk, sees no reading; a stowed reader loses it.
        assertNull(EmfReaderItem.reading(precise, TestGame.player(server, "Other")));
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // Slot 5 is a plain inventory slot, so after the next tick the reader is no longer held in
        // a hand.
        player.getInventory().setItem(5, precise);
        TestGame.tick(1);
        assertNull(EmfReaderItem.reading(precise, player));
        // With no reading, the decimal shows the placeholder --.--.
        assertEquals("--.--", EmfScale.decimal(EmfReaderItem.hundredths(precise, player)));
    }
}
