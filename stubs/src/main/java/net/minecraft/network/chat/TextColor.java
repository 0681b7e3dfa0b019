// Stand-in for net.minecraft.network.chat.TextColor, not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value, String name) {
    public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF, null); }
    public static TextColor fromLegacyFormat(ChatFormatting f) { return f.isColor() ? new TextColor(f.getColor(), f.getName()) : null; }
    public static TextColor parseColor(String s) {
        // Bad hex after "#" throws NumberFormatException here; Minecraft reports a failed parse
        // instead.
        if (s.startsWith("#")) return fromRgb(Integer.parseInt(s.substring(1), 16));
        ChatFormatting f = ChatFormatting.getByName(s);
        return f == null ? null : fromLegacyFormat(f);
    }
    public int getValue() { return value; }
    public String serialize() { return name != null ? name : String.format("#%06X", value); }
    @Override public String toString() { return serialize(); }
}
