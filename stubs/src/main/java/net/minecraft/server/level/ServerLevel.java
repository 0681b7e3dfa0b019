// Stand-in for net.minecraft.server.level.ServerLevel, not the real class.
package net.minecraft.server.level;

public class ServerLevel {
}
