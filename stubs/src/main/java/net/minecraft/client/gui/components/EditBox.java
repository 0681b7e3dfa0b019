// Stand-in for net.minecraft.client.gui.components.EditBox, not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    /**
     * Trims like the game but skips its filter, cursor move and change responder.
     */
    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    public String getValue() { return value; }

    @Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0, true);
    }
}
