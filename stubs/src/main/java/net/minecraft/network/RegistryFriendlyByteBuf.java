// Stand-in for net.minecraft.network.RegistryFriendlyByteBuf, not the real class.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
