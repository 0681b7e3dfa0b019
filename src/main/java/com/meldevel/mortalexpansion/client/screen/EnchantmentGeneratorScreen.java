/*
 * Draws a compact 132-pixel-high panel with an energy bar and text readouts read from the menu on
 * every frame. It draws no inventory strip, slot frames or inventory label. The ready line appears
 * only while the menu reports a finished item.
 */
package com.meldevel.mortalexpansion.client.screen;

import com.meldevel.mortalexpansion.menu.EnchantmentGeneratorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class EnchantmentGeneratorScreen extends AbstractContainerScreen<EnchantmentGeneratorMenu> {
    public EnchantmentGeneratorScreen(EnchantmentGeneratorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        // The whole image is the machine panel, so both background layers use imageHeight
        // directly.
        this.imageHeight = 132;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        g.fill(x, y, x + imageWidth, y + imageHeight, 0xFF211B29);
        g.fill(x + 5, y + 5, x + imageWidth - 5, y + imageHeight - 5, 0xFF3A3048);
        // The bar is 12 pixels high, taller than the 8-pixel bars on the other machine screens,
        // and sits between the energy text at y 30 and the remaining line at y 64.
        drawBar(g, x + 14, y + 43, 148, 12, menu.getEnergyStored(), menu.getEnergyCapacity(), 0xFFB85CFF);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, 10, 9, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.enchantment_generator.fe",
                menu.getEnergyStored(), menu.getEnergyCapacity()), 14, 30, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.enchantment_generator.remaining",
                menu.getRemainingEnergyToGenerate()), 14, 64, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.enchantment_generator.output",
                menu.getGenerationPerTick()), 14, 80, 0xFFFFFF, false);
        // Shown only while the menu reports a finished item, so the line at y 96 is otherwise
        // blank.
        if (menu.hasFinishedItem()) {
            g.drawString(font, Component.translatable("gui.mortal_expansion.enchantment_generator.ready"), 14, 96, 0xFFFFFF, false);
        }
    }

    /**
     * Draws a dark track and fills it in proportion to value / max, inset by one pixel. The
     * product is computed in long and clamped to the width, and a max or value of zero or less
     * draws only the track.
     */
    private static void drawBar(GuiGraphics g, int x, int y, int width, int height, int value, int max, int color) {
        g.fill(x, y, x + width, y + height, 0xFF15131C);
        if (max <= 0 || value <= 0) return;
        int fill = Math.min(width, Math.max(0, (int) ((long) width * value / max)));
        g.fill(x + 1, y + 1, Math.max(x + 1, x + fill - 1), y + height - 1, color);
    }
}
