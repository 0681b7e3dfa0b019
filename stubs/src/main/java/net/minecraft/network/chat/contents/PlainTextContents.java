// Stand-in for net.minecraft.network.chat.contents.PlainTextContents, not the real class.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public interface PlainTextContents extends ComponentContents {
    PlainTextContents EMPTY = new LiteralContents("");

    static PlainTextContents create(String text) { return text.isEmpty() ? EMPTY : new LiteralContents(text); }

    record LiteralContents(String text) implements PlainTextContents {
        @Override public String toString() { return "literal{" + text + "}"; }
    }
}
