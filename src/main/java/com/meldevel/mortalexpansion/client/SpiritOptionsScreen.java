/*
 * Shows a server-sent choice dialog for a spirit: a title, wrapped body text, and a set of buttons
 * chosen by the payload's mode. Each button sends a choice packet carrying the payload's token and
 * an action code, then closes the screen. Closing with escape counts as choosing leave. Action
 * codes by mode: mode 0 offers trade 0, business 1 and leave 5; mode 1 offers accept 2, decline 3
 * and back 4; any other mode offers only back 4.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.network.SpiritInteractionPayloads;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class SpiritOptionsScreen extends Screen {
    private final SpiritInteractionPayloads.Open options;

    public SpiritOptionsScreen(SpiritInteractionPayloads.Open options) {
        super(options.title());
        this.options = options;
    }

    public static void handle(SpiritInteractionPayloads.Open options, IPayloadContext context) {
        context.enqueueWork(() -> Minecraft.getInstance().setScreen(new SpiritOptionsScreen(options)));
    }

    private void choose(int action) {
        PacketDistributor.sendToServer(new SpiritInteractionPayloads.Choice(options.token(), action));
        // Closes with setScreen rather than onClose, because onClose itself sends a choice.
        minecraft.setScreen(null);
    }

    private void button(String key, int y, int action) {
        addRenderableWidget(Button.builder(
                Component.translatable("screen.mortal_expansion.spirit." + key),
                button -> choose(action)).bounds(width / 2 - 100, y, 200, 20).build());
    }

    @Override
    protected void init() {
        // Buttons start below the wrapped body (which begins at y 55) or 25 below mid-screen,
        // whichever is lower. The start is capped so the three-button column still fits. Example:
        // height 240 with three body lines of height 9 gives max(145, 92) = 145, and min(145, 158)
        // leaves 145.
        int y = Math.max(height / 2 + 25,
                65 + font.split(options.body(), Math.min(300, width - 32)).size() * font.lineHeight);
        y = Math.min(y, height - 82);
        if (options.mode() == 0) {
            button("trade", y, 0);
            button("business", y + 24, 1);
            button("leave", y + 48, 5);
        } else if (options.mode() == 1) {
            button("accept", y, 2);
            button("decline", y + 24, 3);
            button("back", y + 48, 4);
        } else {
            // The lone back button uses the middle slot.
            button("back", y + 24, 4);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 25, 0xffffff);
        // The left edge and wrap width match the 300-wide, 16-margin layout used to measure line
        // count in init.
        graphics.drawWordWrap(font, options.body(), Math.max(16, width / 2 - 150), 55,
                Math.min(300, width - 32), 0xd6d6d6);
    }

    /**
     * The game keeps running behind the dialog.
     */
    @Override public boolean isPauseScreen() { return false; }

    @Override public void onClose() { choose(/* Leave */ 5); }
}
