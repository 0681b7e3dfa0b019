// Stand-in for net.minecraft.client.gui.Font, not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    public final int lineHeight = 9;

    /**
     * Every character counts as 6 pixels here; the game sums each glyph's own advance, so narrow
     * letters such as i measure less.
     */
    public int width(String text) { return text.length() * 6; }
    public int width(Component text) { return width(text.getString()); }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && width(next) > maxWidth) {
                    lines.add(FormattedCharSequence.forward(line, text.getStyle()));
                    next = word;
                }
                line = next;
            }
            lines.add(FormattedCharSequence.forward(line, text.getStyle()));
        }
        return lines;
    }

    /**
     * Draws nothing and only returns the end x.
     */
    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return (int) x + width(text);
    }

    static String text(FormattedCharSequence sequence) {
        StringBuilder text = new StringBuilder();
        sequence.accept((position, style, codePoint) -> {
            text.appendCodePoint(codePoint);
            return true;
        });
        return text.toString();
    }

    public enum DisplayMode { NORMAL }
}
