// Stand-in for net.minecraft.network.chat.ComponentContents, not the real class.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
