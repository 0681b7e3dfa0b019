// Stand-in for com.mojang.brigadier.StringReader, not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int c) { cursor = c; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int n) { return cursor + n <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public void skipWhitespace() { while (canRead() && Character.isWhitespace(peek())) skip(); }
    /**
     * Reads up to the next whitespace, whereas Brigadier stops at the first character outside
     * letters, digits and _-.+.
     */
    public String readUnquotedString() { int start = cursor; while (canRead() && !Character.isWhitespace(peek())) skip(); return string.substring(start, cursor); }
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String s = readUnquotedString();
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { cursor = start; throw CommandSyntaxException.error("Invalid integer '" + s + "'", this); }
    }
}
