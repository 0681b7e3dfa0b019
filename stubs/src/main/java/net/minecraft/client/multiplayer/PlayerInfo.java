// Stand-in for net.minecraft.client.multiplayer.PlayerInfo, not the real class.
package net.minecraft.client.multiplayer;

public class PlayerInfo {
}
