/*
 * Draws the purification station's container screen: a dark machine panel on top with four slot
 * frames, two vertical gauges, a horizontal progress bar and text readouts, sitting above the
 * player inventory strip taken from the vanilla chest texture. renderBg paints the panel at
 * absolute screen positions using leftPos and topPos. renderLabels draws text at positions
 * relative to the GUI origin. Every frame, both methods read water, energy and progress straight
 * from the menu's getters, so the screen keeps no copy of machine state.
 */
package com.meldevel.mortalexpansion.client.screen;

import com.meldevel.mortalexpansion.menu.PurificationStationMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class PurificationStationScreen extends AbstractContainerScreen<PurificationStationMenu> {
    /**
     * Height in pixels of the custom machine panel; the inventory strip and its label are placed
     * directly below it.
     */
    private static final int MACHINE_HEIGHT = 136;
    private static final float LABEL_SCALE = 0.90F;
    private static final ResourceLocation INVENTORY_BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public PurificationStationScreen(PurificationStationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The total size is the 136 pixel machine panel plus the 96 pixel inventory strip, which
        // gives 232.
        imageWidth = 176;
        imageHeight = 232;
        // Puts the "Inventory" caption 2 pixels below the machine panel instead of at the default
        // chest position.
        inventoryLabelY = MACHINE_HEIGHT + 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after super.render so that a hovered slot's tooltip appears over the
        // slots and labels.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        // Paints an outer dark border, then an inner panel inset by 5 pixels at the top and sides
        // and by 1 pixel at the bottom.
        graphics.fill(x, y, x + imageWidth, y + MACHINE_HEIGHT, 0xFF20282D);
        graphics.fill(x + 5, y + 5, x + imageWidth - 5, y + MACHINE_HEIGHT - 1, 0xFF35434A);
        // Copies the 176x96 region starting at v=126 of the chest texture, the part that holds the
        // player inventory grid, under the machine panel.
        graphics.blit(INVENTORY_BACKGROUND, x, y + MACHINE_HEIGHT, 0, 126, imageWidth, 96);

        // Four 18x18 slot frames at fixed GUI-relative offsets; moving a slot in the menu needs a
        // matching change here.
        slotFrame(graphics, x + 43, y + 49);
        slotFrame(graphics, x + 43, y + 73);
        slotFrame(graphics, x + 115, y + 61);
        slotFrame(graphics, x + 12, y + 87);

        // Water and energy gauges are 14x41 pixels and fill from the bottom in proportion to value
        // over capacity.
        drawVerticalBar(graphics, x + 15, y + 44, 14, 41, menu.getWater(), menu.getWaterCapacity(), 0xFF4D8DFF);
        drawVerticalBar(graphics, x + 147, y + 44, 14, 41, menu.getEnergy(), menu.getEnergyCapacity(), 0xFFD34BFF);
        drawHorizontalBar(graphics, x + 20, y + 124, 136, 8, menu.getProgress(), menu.getMaxProgress(), 0xFFE8F7F2);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Title and readouts all start at x=8 and are scaled by drawMachineLabel so that long
        // translations stay inside the panel.
        drawMachineLabel(graphics, title, 8, 8);
        drawMachineLabel(graphics, Component.translatable(
                "gui.mortal_expansion.purification_station.water",
                menu.getWater(),
                menu.getWaterCapacity()), 8, 20);
        drawMachineLabel(graphics, Component.translatable(
                "gui.mortal_expansion.purification_station.fe",
                menu.getEnergy(),
                menu.getEnergyCapacity()), 8, 32);
        drawMachineLabel(graphics, Component.translatable(
                "gui.mortal_expansion.purification_station.progress",
                menu.getProgress(),
                menu.getMaxProgress()), 8, 112);
        // The inventory caption is drawn unscaled in the usual dark grey, without a shadow.
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    private void drawMachineLabel(GuiGraphics graphics, Component text, int x, int y) {
        // Uses the smaller of 0.90 and the factor that fits the text between x and an 8 pixel
        // right margin. Example: at x=8 there are 176-8-8=160 pixels, so 200 pixels of text scales
        // to 0.8, while 100 pixels would allow 1.6 and is capped at 0.9. Math.max(1, ...) prevents
        // division by zero for empty text.
        float scale = Math.min(LABEL_SCALE, (float) (imageWidth - x - 8) / Math.max(1, font.width(text)));
        // Push and pop keep the translation and scale applied to this label only.
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0);
        graphics.pose().scale(scale, scale, 1);
        graphics.drawString(font, text, 0, 0, 0xFFFFFF, false);
        graphics.pose().popPose();
    }

    /**
     * Draws a 20x20 dark border with an 18x18 lighter square inside it, with (x, y) as the inner
     * top-left corner.
     */
    private static void slotFrame(GuiGraphics graphics, int x, int y) {
        graphics.fill(x - 1, y - 1, x + 19, y + 19, 0xFF11181C);
        graphics.fill(x, y, x + 18, y + 18, 0xFF69777D);
    }

    /**
     * The dark background is always drawn, so an empty or zero-capacity gauge still shows as a
     * frame.
     */
    private static void drawVerticalBar(GuiGraphics graphics, int x, int y, int width, int height, int value, int max, int fillColor) {
        graphics.fill(x, y, x + width, y + height, 0xFF11181C);
        if (max <= 0 || value <= 0) {
            return;
        }
        // Multiplying as long keeps height*value from overflowing int, and the clamp stops values
        // above max from overdrawing. Example: height 41, value 500, max 1000 gives 20 filled
        // pixels.
        int filled = Math.min(height, Math.max(0, (int) ((long) height * value / max)));
        // Fills upward from a 1 pixel inset at the bottom. When filled is 0, the top is clamped to
        // the bottom edge, so nothing is drawn.
        graphics.fill(x + 1, Math.min(y + height - 1, y + height - filled), x + width - 1, y + height - 1, fillColor);
    }

    private static void drawHorizontalBar(GuiGraphics graphics, int x, int y, int width, int height, int value, int max, int fillColor) {
        graphics.fill(x, y, x + width, y + height, 0xFF11181C);
        if (max <= 0 || value <= 0) {
            return;
        }
        // Uses the same proportional fill as the vertical bar, but along the width and from the
        // left.
        int filled = Math.min(width, Math.max(0, (int) ((long) width * value / max)));
        // Math.max keeps the right edge from falling left of the 1 pixel inset when only a pixel
        // or two is filled.
        graphics.fill(x + 1, y + 1, Math.max(x + 1, x + filled - 1), y + height - 1, fillColor);
    }
}
