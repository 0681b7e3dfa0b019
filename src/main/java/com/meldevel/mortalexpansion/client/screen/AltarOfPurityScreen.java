/*
 * Draws the altar's container screen. It draws a machine panel tinted by whether the menu reports
 * impurity, two slot frames, the vanilla inventory strip and a burn gauge. The gauge's flame
 * height eases toward the menu's burn ticks on every frame. visualBurn is the only state the
 * screen keeps, and it is seeded from the current burn ticks so the gauge does not climb from
 * empty when the screen opens. render draws the base screen and slot tooltips first, then a
 * remaining-time tooltip while the cursor is over the gauge.
 */
package com.meldevel.mortalexpansion.client.screen;

import com.meldevel.mortalexpansion.blockentity.AltarOfPurityBlockEntity;
import com.meldevel.mortalexpansion.menu.AltarOfPurityMenu;
import com.mojang.math.Axis;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class AltarOfPurityScreen extends AbstractContainerScreen<AltarOfPurityMenu> {
    /**
     * Smoothed burn value in ticks. It is advanced once per renderBg call, so how fast it catches
     * up depends on the frame rate rather than on game ticks.
     */
    private float visualBurn;

    public AltarOfPurityScreen(AltarOfPurityMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        // 208 is the 112-pixel machine panel plus the 96-pixel inventory strip drawn below it.
        this.imageHeight = 208;
        // Places the inventory label just under the machine panel, two pixels below its bottom
        // edge.
        this.inventoryLabelY = 114;
        this.visualBurn = menu.getBurnTicks();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos, y = this.topPos;
        // Both panel layers switch to the reddish pair while the menu reports the altar as impure.
        g.fill(x, y, x + 176, y + 112, menu.isImpure() ? 0xFF35252C : 0xFF253731);
        g.fill(x + 5, y + 5, x + 171, y + 111, menu.isImpure() ? 0xFF5D3B48 : 0xFF43594C);
        // The region starting at v=126 with height 96 is the player-inventory half of the
        // generic_54 texture, placed directly under the panel.
        g.blit(ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png"), x, y + 112, 0, 126, 176, 96);
        // Two 18x18 slot frames, each a dark square with a lighter 16x16 inset, lined up under the
        // offering (y 30) and return (y 66) labels.
        for (int sy : new int[]{45, 79}) {
            g.fill(x + 29, y + sy, x + 47, y + sy + 18, 0xFF15251B);
            g.fill(x + 30, y + sy + 1, x + 46, y + sy + 17, 0xFF81937D);
        }

        // Burn gauge: a flame sprite clipped from below, eased toward the current burn time, above two crossed logs.
        g.fill(x + 97, y + 23, x + 165, y + 99, 0xFF1C2922);
        // Closes 12% of the remaining gap each frame. For example, from 0 toward 1000 ticks it
        // gives 120, then 225.6, and so on.
        visualBurn += (menu.getBurnTicks() - visualBurn) * 0.12F;
        // Maps the eased value onto 60 pixels. A real value of zero hides the flame at once even
        // while visualBurn is still easing down, and any nonzero burn shows at least one pixel.
        int fillHeight = menu.getBurnTicks() == 0 ? 0 : Math.max(1, (int) (60.0F * visualBurn / AltarOfPurityBlockEntity.MAX_BURN_TICKS));
        // The flame sprite spans y+25 to y+85, so clipping to the bottom fillHeight rows reveals
        // it from below.
        g.enableScissor(x + 103, y + 85 - fillHeight, x + 159, y + 85);
        g.blitSprite(ResourceLocation.withDefaultNamespace("container/furnace/lit_progress"),
                x + 107, y + 25, 48, 60);
        g.disableScissor();
        // The two logs share one centre and are turned 16 degrees each way, so they cross.
        log(g, x + 131, y + 90, 16.0F);
        log(g, x + 131, y + 90, -16.0F);
    }

    /**
     * Draws a 46x8 bar with a 40x2 highlight centred on (cx, cy) and rotated by degrees. Pushing
     * and popping the pose keeps the rotation from leaking into later drawing.
     */
    private void log(GuiGraphics g, int cx, int cy, float degrees) {
        g.pose().pushPose();
        g.pose().translate(cx, cy, 0.0F);
        g.pose().mulPose(Axis.ZP.rotationDegrees(degrees));
        g.fill(-23, -4, 23, 4, 0xFF6E4930);
        g.fill(-20, -2, 20, 0, 0xFFA47546);
        g.pose().popPose();
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Label coordinates are relative to the panel's top-left corner.
        g.drawString(this.font, this.title, 8, 8, 0xFFFFFF, false);
        g.drawString(this.font, Component.translatable("gui.mortal_expansion.altar.offering"), 14, 30, 0xFFFFFF, false);
        g.drawString(this.font, Component.translatable("gui.mortal_expansion.altar.return"), 14, 66, 0xFFFFFF, false);
        g.drawString(this.font, this.playerInventoryTitle, 8, this.inventoryLabelY, 4210752, false);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The tooltips come after super.render so they are drawn on top of the slots and labels.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
        // Hovering the gauge shows the remaining burn time as m:ss.
        if (isHovering(97, 23, 68, 76, mouseX, mouseY)) {
            // Rounds ticks up to whole seconds: 1 tick gives 1 second and 21 ticks give 2. A value
            // of 125 seconds then formats as 2:05.
            int seconds = (menu.getBurnTicks() + 19) / 20;
            g.renderTooltip(this.font, Component.translatable("gui.mortal_expansion.altar.remaining",
                    String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)), mouseX, mouseY);
        }
    }
}
