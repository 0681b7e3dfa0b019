// Stand-in for net.minecraft.server.level.ServerBossEvent, not the real class.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(java.util.UUID.randomUUID(), name, color, overlay); }
    /**
     * Records only; the real method also sends the bar to the player.
     */
    public void addPlayer(ServerPlayer player) { players.add(player); }
    public void removePlayer(ServerPlayer player) { players.remove(player); }
    public Set<ServerPlayer> getPlayers() { return java.util.Collections.unmodifiableSet(players); }
}
