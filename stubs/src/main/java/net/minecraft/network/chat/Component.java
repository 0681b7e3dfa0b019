// Stand-in for net.minecraft.network.chat.Component, not the real class.
package net.minecraft.network.chat;

public class Component {
}
