// Stand-in for net.minecraft.client.multiplayer.ClientPacketListener, not the real class.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
