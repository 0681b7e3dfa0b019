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
    public String getRead() { return string.substring(0, cursor); }
    public boolean canRead(int n) { return cursor + n <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public void skipWhitespace() { while (canRead() && Character.isWhitespace(peek())) skip(); }
    public String readUnquotedString() { int start = cursor; while (canRead() && !Character.isWhitespace(peek())) skip(); return string.substring(start, cursor); }
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') return readUnquotedString();
        int start = cursor; skip();
        StringBuilder b = new StringBuilder();
        while (canRead()) { char c = read(); if (c == '\\' && canRead()) b.append(read()); else if (c == '"') return b.toString(); else b.append(c); }
        cursor = start;
        throw CommandSyntaxException.error("Unclosed quoted string", this);
    }
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String s = readUnquotedString();
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { cursor = start; throw CommandSyntaxException.error("Invalid integer '" + s + "'", this); }
    }
    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String s = readUnquotedString();
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { cursor = start; throw CommandSyntaxException.error("Invalid double '" + s + "'", this); }
    }
    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String s = readUnquotedString();
        if (s.equals("true") || s.equals("false")) return s.equals("true");
        cursor = start;
        throw CommandSyntaxException.error("Invalid bool, expected true or false but found '" + s + "'", this);
    }
}
