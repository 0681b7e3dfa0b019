// Stand-in for net.minecraft.network.chat.contents.KeybindContents, not the real class.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record KeybindContents(String name) implements ComponentContents {
    public String getName() { return name; }
    @Override public String text() { return name; }
}
