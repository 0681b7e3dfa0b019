// Stand-in for net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket, not the real class.
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket {
}
