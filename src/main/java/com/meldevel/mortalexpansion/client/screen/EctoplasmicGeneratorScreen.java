/*
 * Lays out the generator's machine panel with one ecto slot frame and an energy bar above the
 * vanilla inventory strip. Every value shown is read from the menu on each frame, and the haunt
 * tier is resolved from its numeric id every time the labels are drawn. The bar and frame helpers
 * match those of the other machine screens, so a change to the bar's look must be made in each
 * copy.
 */
package com.meldevel.mortalexpansion.client.screen;

import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.menu.EctoplasmicGeneratorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/// Shows the generator's stored energy, burn time, haunt tier and output per tick.
public final class EctoplasmicGeneratorScreen extends AbstractContainerScreen<EctoplasmicGeneratorMenu> {
    /**
     * The panel height, and the offset where the 96-pixel inventory strip begins, which together
     * make the 208 image height.
     */
    private static final int MACHINE_HEIGHT = 112;
    private static final ResourceLocation INVENTORY_BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public EctoplasmicGeneratorScreen(EctoplasmicGeneratorMenu menu, Inventory inventory, Component title) {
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
        g.fill(x, y, x + imageWidth, y + MACHINE_HEIGHT, 0xFF201D2A);
        g.fill(x + 5, y + 5, x + imageWidth - 5, y + MACHINE_HEIGHT - 1, 0xFF383247);

        // The lower part of the vanilla generic_54 texture provides the player inventory background.
        g.blit(INVENTORY_BACKGROUND, x, y + MACHINE_HEIGHT, 0, 126, imageWidth, 96);
        // The only slot frame, centred under the ecto label at x 76.
        slotFrame(g, x + 79, y + 57);
        drawBar(g, x + 14, y + 31, 148, 8, menu.getEnergyStored(), menu.getEnergyCapacity(), 0xFFD94CFF);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Looks up the tier from the synced id on each frame, so the label follows tier changes
        // without extra state.
        HauntTier tier = HauntTier.fromId(menu.getHauntTierId());
        g.drawString(font, title, 8, 8, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.ectoplasmic_generator.fe",
                menu.getEnergyStored(), menu.getEnergyCapacity()), 14, 20, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.ectoplasmic_generator.ecto"), 76, 46, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.ectoplasmic_generator.burn",
                menu.getBurnTicksRemaining()), 14, 79, 0xFFFFFF, false);
        // The multiplier arrives as a whole percent and is passed as a double, so 150 is shown as
        // 1.5.
        g.drawString(font, Component.translatable("gui.mortal_expansion.ectoplasmic_generator.haunt",
                tier.displayName(), menu.getHauntMultiplierPercent() / 100.0), 14, 90, 0xFFFFFF, false);
        g.drawString(font, Component.translatable("gui.mortal_expansion.ectoplasmic_generator.output",
                menu.getGenerationPerTick()), 14, 101, 0xFFFFFF, false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    /**
     * Draws a 20x20 dark border around an 18x18 lighter square with its top-left corner at (x, y).
     */
    private static void slotFrame(GuiGraphics g, int x, int y) {
        g.fill(x - 1, y - 1, x + 19, y + 19, 0xFF11181C);
        g.fill(x, y, x + 18, y + 18, 0xFF69777D);
    }

    /**
     * Fills width * value / max pixels, computed in long to avoid overflow and clamped to the
     * width. For example, 148 * 250 / 1000 gives 37.
     */
    private static void drawBar(GuiGraphics g, int x, int y, int width, int height, int value, int max, int color) {
        g.fill(x, y, x + width, y + height, 0xFF15131C);
        // A max or value of zero or less leaves just the dark track and avoids dividing by zero.
        if (max <= 0 || value <= 0) return;
        int fill = Math.min(width, Math.max(0, (int) ((long) width * value / max)));
        g.fill(x + 1, y + 1, Math.max(x + 1, x + fill - 1), y + height - 1, color);
    }
}
