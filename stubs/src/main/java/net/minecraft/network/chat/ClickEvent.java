// Stand-in for net.minecraft.network.chat.ClickEvent, not the real class.
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action {
    }
}
