// Stand-in for net.minecraft.server.level.ServerBossEvent, not the real class.
package net.minecraft.server.level;

public class ServerBossEvent {
}
