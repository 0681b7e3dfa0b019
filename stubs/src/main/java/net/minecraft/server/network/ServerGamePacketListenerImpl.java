// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl, not the real class.
package net.minecraft.server.network;

public class ServerGamePacketListenerImpl {
}
