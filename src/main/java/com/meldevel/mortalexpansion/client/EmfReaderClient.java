/*
 * Client-side display for the EMF reader item. modelLevel turns a reading into a float lit-bulb
 * count for a stack and its holder. render draws a HUD panel with a row of bulbs and a text
 * reading, but only while the precise reader is being used or is held. Both take their number from
 * EmfReaderItem.value, where a negative value means there is no reading yet; it shows as zero
 * bulbs and, on the HUD, as a waiting label.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.haunt.EmfScale;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.item.EmfReaderItem;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class EmfReaderClient {
    private EmfReaderClient() {
    }

    /**
     * Holders that are not players fall back to the local player, and the method returns 0 when
     * neither exists or when the reading is negative.
     */
    public static float modelLevel(ItemStack stack, LivingEntity holder) {
        Player player = holder instanceof Player p ? p : Minecraft.getInstance().player;
        if (player == null) {
            return 0F;
        }
        int value = EmfReaderItem.value(stack, player);
        return value < 0 ? 0F : EmfScale.litBulbs(value);
    }

    /**
     * Nothing is drawn while the GUI is hidden or in spectator mode.
     */
    public static void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui || player.isSpectator()) {
            return;
        }
        ItemStack stack;
        // The reader being used is chosen first, then the main hand, then the offhand, so a reader
        // held in both hands shows the one in use.
        if (player.isUsingItem() && player.getUseItem().getItem() instanceof EmfReaderItem) {
            stack = player.getUseItem();
        } else if (player.getMainHandItem().getItem() instanceof EmfReaderItem) {
            stack = player.getMainHandItem();
        } else if (player.getOffhandItem().getItem() instanceof EmfReaderItem) {
            stack = player.getOffhandItem();
        } else {
            return;
        }
        if (!stack.is(ModItems.PRECISE_EMF_READER.get())) {
            return;
        }
        boolean personal = EmfReaderItem.personal(stack, player);
        int value = EmfReaderItem.value(stack, player);
        int lit = value < 0 ? 0 : EmfScale.litBulbs(value);
        // The panel is centred 66 px left of the middle, 106 px above the bottom, and drawn 140 px
        // wide from x - 4 to x + 136.
        int x = graphics.guiWidth() / 2 - 66;
        int y = graphics.guiHeight() - 106;

        graphics.fill(x - 4, y - 3, x + 136, y + 36, 0xBB15191D);
        graphics.drawString(mc.font, Component.translatable(
                        personal ? "hud.mortal_expansion.emf.personal" : "hud.mortal_expansion.emf.chunk"), x, y, 0xFFE0E0E0);
        // Bulbs are 11 px squares spaced 15 px apart, with a 1 px dark rim, and the first lit ones
        // take their colour from EmfScale.
        for (int bulb = 0; bulb < EmfScale.BULBS; bulb++) {
            int bx = x + bulb * 15;
            graphics.fill(bx, y + 12, bx + 11, y + 23, 0xFF111111);
            graphics.fill(bx + 1, y + 13, bx + 10, y + 22, bulb < lit ? EmfScale.bulbColor(bulb) : 0xFF444444);
        }
        Component label = value < 0 ? Component.translatable("hud.mortal_expansion.emf.waiting")
                : Component.translatable("hud.mortal_expansion.emf.reading",
                        stack.is(ModItems.PRECISE_EMF_READER.get()) ? EmfScale.decimal(EmfReaderItem.hundredths(stack, player)) : value,
                        Component.translatable("haunt.mortal_expansion.tier." + HauntTier.fromValue(value).id()));
        // The text takes the colour of the highest lit bulb and turns grey when no bulb is lit.
        graphics.drawString(mc.font, label, x, y + 26, lit == 0 ? 0xFFBBBBBB : EmfScale.bulbColor(lit - 1));
    }
}
