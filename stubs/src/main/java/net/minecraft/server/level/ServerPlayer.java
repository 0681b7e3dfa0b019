// Stand-in for net.minecraft.server.level.ServerPlayer, not the real class.
package net.minecraft.server.level;

public class ServerPlayer {
}
