// Stand-in for net.minecraft.network.protocol.game.ClientboundSoundPacket, not the real class.
package net.minecraft.network.protocol.game;

public class ClientboundSoundPacket {
}
