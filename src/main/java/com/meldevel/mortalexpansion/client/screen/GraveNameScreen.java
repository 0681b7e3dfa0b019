/*
 * Builds a centred text box with save and skip buttons. Saving takes the trimmed text and sends it
 * with the grave position to the server only when it is not blank, then closes the screen. Skip
 * closes without sending. Enter and keypad Enter follow the save path.
 */
package com.meldevel.mortalexpansion.client.screen;

import com.meldevel.mortalexpansion.network.GraveNamePayloads;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/// Prompts the player for a name for the grave at the given position.
public final class GraveNameScreen extends Screen {
    /**
     * Limits what can be typed in the box. The text sent after trimming can be shorter but never
     * longer.
     */
    private static final int MAX_NAME_LENGTH = 32;

    private final BlockPos gravePos;
    /**
     * Created in init, so saveAndClose depends on init having run before any button or key can
     * reach it.
     */
    private EditBox nameBox;

    public GraveNameScreen(BlockPos gravePos) {
        super(Component.translatable("gui.mortal_expansion.grave_name.title"));
        this.gravePos = gravePos;
    }

    @Override
    protected void init() {
        int centerX = width / 2;
        int centerY = height / 2;
        // The box is 200 pixels wide, centred, and ends 20 pixels above centre. The two 96-pixel
        // buttons below it, with their 8-pixel gap, span the same 200 pixels.
        nameBox = new EditBox(font, centerX - 100, centerY - 20, 200, 20,
                Component.translatable("gui.mortal_expansion.grave_name.field"));
        nameBox.setMaxLength(MAX_NAME_LENGTH);
        addRenderableWidget(nameBox);
        setInitialFocus(nameBox);

        addRenderableWidget(Button.builder(Component.translatable("gui.mortal_expansion.grave_name.save"), button -> saveAndClose())
                .bounds(centerX - 100, centerY + 12, 96, 20)
                .build());
        addRenderableWidget(Button.builder(Component.translatable("gui.mortal_expansion.grave_name.skip"), button -> onClose())
                .bounds(centerX + 4, centerY + 12, 96, 20)
                .build());
    }

    private void saveAndClose() {
        // Trimming turns input made only of spaces into an empty string, so that input is treated
        // as blank.
        String name = nameBox.getValue().trim();
        // A blank name is not sent to the server.
        if (!name.isEmpty()) PacketDistributor.sendToServer(new GraveNamePayloads.SetGraveName(gravePos, name));
        onClose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter and keypad Enter save; all other keys are handled normally.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            saveAndClose();
            // Returning true marks the key as handled, so it is not passed on to the text box.
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super.render so the title and prompt sit on top, 55 and 40 pixels above
        // centre and clear of the box.
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 55, 0xFFFFFF);
        graphics.drawCenteredString(font, Component.translatable("gui.mortal_expansion.grave_name.prompt"),
                width / 2, height / 2 - 40, 0xC0C0C0);
    }
}
