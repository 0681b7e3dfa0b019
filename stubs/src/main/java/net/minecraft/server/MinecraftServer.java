// Stand-in for net.minecraft.server.MinecraftServer, not the real class.
package net.minecraft.server;

public class MinecraftServer {
}
