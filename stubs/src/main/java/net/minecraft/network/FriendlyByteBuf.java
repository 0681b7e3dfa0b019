// Stand-in for net.minecraft.network.FriendlyByteBuf, not the real class.
package net.minecraft.network;

public class FriendlyByteBuf {
}
