// Stand-in for net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket, not the real class.
package net.minecraft.network.protocol.game;

public class ClientboundUpdateRecipesPacket {
}
