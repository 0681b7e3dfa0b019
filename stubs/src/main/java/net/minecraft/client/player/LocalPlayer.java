// Stand-in for net.minecraft.client.player.LocalPlayer, not the real class.
package net.minecraft.client.player;

public class LocalPlayer {
}
