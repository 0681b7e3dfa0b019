// Stand-in for net.minecraft.network.chat.Style, not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Unlike Minecraft's Style, this record has no hover event or font, so neither can be set, copied
 * or merged.
 */
public record Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, ClickEvent clickEvent, String insertion) {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

    public TextColor getColor() { return color; }
    public boolean isBold() { return bold == Boolean.TRUE; }
    public boolean isItalic() { return italic == Boolean.TRUE; }
    public boolean isUnderlined() { return underlined == Boolean.TRUE; }
    public boolean isStrikethrough() { return strikethrough == Boolean.TRUE; }
    public boolean isObfuscated() { return obfuscated == Boolean.TRUE; }
    public ClickEvent getClickEvent() { return clickEvent; }
    public String getInsertion() { return insertion; }
    public boolean isEmpty() { return equals(EMPTY); }

    public Style withColor(TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated, clickEvent, insertion); }
    public Style withColor(ChatFormatting f) { return withColor(f == null ? null : TextColor.fromLegacyFormat(f)); }
    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }
    public Style withBold(Boolean v) { return new Style(color, v, italic, underlined, strikethrough, obfuscated, clickEvent, insertion); }
    public Style withItalic(Boolean v) { return new Style(color, bold, v, underlined, strikethrough, obfuscated, clickEvent, insertion); }
    public Style withUnderlined(Boolean v) { return new Style(color, bold, italic, v, strikethrough, obfuscated, clickEvent, insertion); }
    public Style withStrikethrough(Boolean v) { return new Style(color, bold, italic, underlined, v, obfuscated, clickEvent, insertion); }
    public Style withObfuscated(Boolean v) { return new Style(color, bold, italic, underlined, strikethrough, v, clickEvent, insertion); }
    public Style withClickEvent(ClickEvent e) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, e, insertion); }
    public Style withInsertion(String s) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, s); }
    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> withBold(true); case ITALIC -> withItalic(true); case UNDERLINE -> withUnderlined(true);
            case STRIKETHROUGH -> withStrikethrough(true); case OBFUSCATED -> withObfuscated(true); case RESET -> EMPTY;
            default -> withColor(f);
        };
    }
    public Style applyFormats(ChatFormatting... fs) { Style s = this; for (ChatFormatting f : fs) s = s.applyFormat(f); return s; }
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, clickEvent != null ? clickEvent : parent.clickEvent, insertion != null ? insertion : parent.insertion);
    }
}
