// Stand-in for net.minecraft.network.chat.MutableComponent, not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(ComponentContents contents) { this.contents = contents; }
    public static MutableComponent create(ComponentContents contents) { return new MutableComponent(contents); }

    @Override public Style getStyle() { return style; }
    @Override public ComponentContents getContents() { return contents; }
    @Override public List<Component> getSiblings() { return siblings; }
    public MutableComponent setStyle(Style s) { style = s; return this; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }
    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent withStyle(UnaryOperator<Style> f) { return setStyle(f.apply(style)); }
    public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }
    public MutableComponent withStyle(ChatFormatting... fs) { return setStyle(style.applyFormats(fs)); }
    public MutableComponent withStyle(ChatFormatting f) { return setStyle(style.applyFormat(f)); }
    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }
    @Override public boolean equals(Object o) { return this == o || o instanceof MutableComponent m && m.contents.equals(contents) && m.style.equals(style) && m.siblings.equals(siblings); }
    @Override public int hashCode() { return Objects.hash(contents, style, siblings); }
    /**
     * With both style and siblings present this stub prints two bracket groups, where the real
     * class joins them in one as [style=..., siblings=...].
     */
    @Override public String toString() { return contents + (style.isEmpty() ? "" : "[style=" + style + "]") + (siblings.isEmpty() ? "" : "[siblings=" + siblings + "]"); }
}
