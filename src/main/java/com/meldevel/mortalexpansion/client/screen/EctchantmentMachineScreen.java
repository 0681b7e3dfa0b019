/*
 * Draws the machine screen from values the menu supplies on every frame. It shows an ectoplasmic
 * charge bar, three labelled slot frames for input, ecto and output, a status line and an energy
 * bar above the vanilla inventory strip. renderBg draws the panel, frames and bars, and
 * renderLabels adds the numeric readouts and maps the menu's status code to a translated line
 * through statusText. The screen keeps no state of its own.
 */
package com.meldevel.mortalexpansion.client.screen;

import com.meldevel.mortalexpansion.blockentity.EctchantmentMachineBlockEntity;
import com.meldevel.mortalexpansion.menu.EctchantmentMachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class EctchantmentMachineScreen extends AbstractContainerScreen<EctchantmentMachineMenu> {
    /**
     * Height of the machine panel. The inventory strip starts here, and 112 + 96 gives the 208
     * image height.
     */
    private static final int MACHINE_HEIGHT = 112;
    private static final ResourceLocation INVENTORY_BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public EctchantmentMachineScreen(EctchantmentMachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 208;
        this.inventoryLabelY = 114;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        g.fill(x, y, x + imageWidth, y + MACHINE_HEIGHT, 0xFF20242A);
        // The inner layer leaves a 5-pixel border at the top and sides but only 1 pixel at the
        // bottom, where the inventory strip begins.
        g.fill(x + 5, y + 5, x + imageWidth - 5, y + MACHINE_HEIGHT - 1, 0xFF343A40);
        g.blit(INVENTORY_BACKGROUND, x, y + MACHINE_HEIGHT, 0, 126, imageWidth, 96);
        // The frames sit 36 pixels apart, under the input, ecto and output labels drawn at y 46.
        slotFrame(g, x + 43, y + 57);
        slotFrame(g, x + 79, y + 57);
        slotFrame(g, x + 115, y + 57);
        drawBar(g, x + 14, y + 31, 148, 8, menu.getEctoplasmicCharge(), menu.getMaxEctoplasmicCharge(), 0xFFB8D7D9);
        drawBar(g, x + 14, y + 102, 148, 8, menu.getEnergyStored(), menu.getEnergyCapacity(), 0xFFD94CFF);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, 8, 8, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.ectchantment_machine.ecto_charge",
                menu.getEctoplasmicCharge(), menu.getMaxEctoplasmicCharge()), 14, 20, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.ectchantment_machine.input"), 39, 46, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.ectchantment_machine.ecto_slot"), 76, 46, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.ectchantment_machine.output"), 109, 46, 0xFFFFFF, false);
        g.drawString(font, statusText(), 14, 80, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.ectchantment_machine.fe",
                menu.getEnergyStored(), menu.getEnergyCapacity()), 14, 91, 0xFFFFFF, false);
        // Uses the inherited inventoryLabelX, with inventoryLabelY moved in the constructor to sit
        // under the panel.
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    private Component statusText() {
        // Only the three named status constants get their own text. Every other code, including
        // unknown ones, shows the idle line.
        return switch (menu.getStatus()) {
            case EctchantmentMachineBlockEntity.STATUS_NEEDS_RESOURCE -> Component.translatable("gui.mortal_expansion.ectchantment_machine.status.needs_resource");
            case EctchantmentMachineBlockEntity.STATUS_INVALID_INPUT -> Component.translatable("gui.mortal_expansion.ectchantment_machine.status.invalid");
            case EctchantmentMachineBlockEntity.STATUS_OUTPUT_READY -> Component.translatable("gui.mortal_expansion.ectchantment_machine.status.output_ready");
            default -> Component.translatable("gui.mortal_expansion.ectchantment_machine.status.idle");
        };
    }

    /**
     * Draws a 20x20 dark border around an 18x18 lighter square whose top-left corner is (x, y),
     * the size of an item slot.
     */
    private static void slotFrame(GuiGraphics g, int x, int y) {
        g.fill(x - 1, y - 1, x + 19, y + 19, 0xFF11181C);
        g.fill(x, y, x + 18, y + 18, 0xFF69777D);
    }

    /**
     * The background is always drawn, so an empty bar still shows its track. The multiply is done
     * in long so that width * value cannot overflow. For example, width 148, value 500 and max
     * 1000 give 74 pixels. A value above max is clamped to the full width.
     */
    private static void drawBar(GuiGraphics g, int x, int y, int width, int height, int value, int max, int color) {
        g.fill(x, y, x + width, y + height, 0xFF15181C);
        // A max of zero or less returns before the division, as does a value of zero or less.
        if (max <= 0 || value <= 0) return;
        int fill = Math.min(width, Math.max(0, (int) ((long) width * value / max)));
        // The fill is inset by one pixel. Math.max stops the right edge from passing the left edge
        // when fill is 0 or 1, which leaves an empty rectangle.
        g.fill(x + 1, y + 1, Math.max(x + 1, x + fill - 1), y + height - 1, color);
    }
}
