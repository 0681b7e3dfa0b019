/*
 * Draws the research station panel with one slot background, a study button, the current bonus and
 * two checkboxes showing which ecto type contributed. The study button asks the game mode to send
 * an inventory button click with id 0 for this menu's container id; the server-side menu decides
 * what that id does. Everything shown is read from the menu on each frame.
 */
package com.meldevel.mortalexpansion.client.screen;

import com.meldevel.mortalexpansion.menu.MortalityResearchStationMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class MortalityResearchStationScreen extends AbstractContainerScreen<MortalityResearchStationMenu> {
    /**
     * RGB text colour with no alpha byte. The checkbox border uses the same colour with full
     * alpha.
     */
    private static final int TEXT_COLOR = 0xCFC4EF;

    public MortalityResearchStationScreen(MortalityResearchStationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 208;
        this.inventoryLabelY = 114;
    }

    @Override
    protected void init() {
        // super.init sets leftPos and topPos, which the button bounds below depend on.
        super.init();
        addRenderableWidget(Button.builder(Component.translatable("gui.mortal_expansion.research.study"),
                button -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0))
                .bounds(leftPos + 69, topPos + 45, 96, 20).build());
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float delta, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + 176, topPos + 112, 0xFF24213B);
        graphics.blit(ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png"),
                leftPos, topPos + 112, 0, 126, 176, 96);
        // A plain 18x18 slot background with no dark frame, unlike the other machine screens.
        graphics.fill(leftPos + 29, topPos + 44, leftPos + 47, topPos + 62, 0xFFAAA3BA);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, 8, 8, 0xFFFFFF, false);
        graphics.drawString(font, Component.translatable("gui.mortal_expansion.research.bonus",
                menu.bonus()), 8, 25, TEXT_COLOR, false);
        graphics.drawString(font, Component.translatable("gui.mortal_expansion.research.rates"), 8, 78, TEXT_COLOR, false);
        // Ecto type 1 ticks the raw box and 2 ticks the purified box. Any other value leaves both
        // empty.
        drawContribution(graphics, "gui.mortal_expansion.research.raw", 8, 92, menu.ectoType() == 1);
        drawContribution(graphics, "gui.mortal_expansion.research.purified", 88, 92, menu.ectoType() == 2);
        graphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, 0x404040, false);
    }

    /// Draws a label followed by a small checkbox that is ticked when contributed is true.
    private void drawContribution(GuiGraphics graphics, String key, int x, int y, boolean contributed) {
        Component label = Component.translatable(key);
        graphics.drawString(font, label, x, y, TEXT_COLOR, false);
        // The box is placed 4 pixels after the measured label width, so it follows the translated
        // label's length.
        int box = x + font.width(label) + 4;
        // An 8x8 light square with a 6x6 dark inset forms the empty box.
        graphics.fill(box, y, box + 8, y + 8, 0xFFCFC4EF);
        graphics.fill(box + 1, y + 1, box + 7, y + 7, 0xFF24213B);
        if (contributed) {
            // Four single pixels, from (2,4) down to (3,5) then up through (4,4) to (5,3), form a
            // small check mark inside the box.
            graphics.fill(box + 2, y + 4, box + 3, y + 5, 0xFF9AE8AD);
            graphics.fill(box + 3, y + 5, box + 4, y + 6, 0xFF9AE8AD);
            graphics.fill(box + 4, y + 4, box + 5, y + 5, 0xFF9AE8AD);
            graphics.fill(box + 5, y + 3, box + 6, y + 4, 0xFF9AE8AD);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Tooltips are drawn after the base render so they appear above the button and labels.
        super.render(graphics, mouseX, mouseY, delta);
        renderTooltip(graphics, mouseX, mouseY);
    }
}
