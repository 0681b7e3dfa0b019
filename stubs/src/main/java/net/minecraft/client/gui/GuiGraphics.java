// Stand-in for net.minecraft.client.gui.GuiGraphics, not the real class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color, float screenX, float screenY) {}

    /**
     * Record of each drawn string with its pose-transformed screen point; the game's GuiGraphics
     * keeps no such list and renders the glyphs.
     */
    public final List<Text> texts = new ArrayList<>();
    public final List<String> tooltips = new ArrayList<>();
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) { this.minecraft = minecraft; }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public PoseStack pose() { return pose; }
    /**
     * Draws nothing, as do the blit, scissor and item calls below; the game renders them.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {}
    public void enableScissor(int x1, int y1, int x2, int y2) {}
    public void disableScissor() {}
    public void renderItem(ItemStack stack, int x, int y) {}

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        texts.add(new Text(text, x, y, color, at.x, at.y));
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, Font.text(text), x, y, color, shadow); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, color, true);
    }

    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    /**
     * Only records the plain text; the game draws a tooltip box at the mouse.
     */
    public void renderTooltip(Font font, Component text, int x, int y) { tooltips.add(text.getString()); }
    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) { for (Component line : lines) tooltips.add(line.getString()); }
}
