// Stand-in for net.minecraft.network.chat.MutableComponent, not the real class.
package net.minecraft.network.chat;

public class MutableComponent {
}
