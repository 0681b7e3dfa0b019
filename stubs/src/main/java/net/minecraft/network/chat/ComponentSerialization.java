// Stand-in for net.minecraft.network.chat.ComponentSerialization, not the real class.
package net.minecraft.network.chat;

public class ComponentSerialization {
}
