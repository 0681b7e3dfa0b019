// Stand-in for net.minecraft.client.multiplayer.ClientPacketListener, not the real class.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfoMap = new HashMap<>();

    public PlayerInfo getPlayerInfo(UUID id) { return playerInfoMap.get(id); }
    /**
     * Test helper that Minecraft lacks, since it fills this map from player-info packets.
     */
    public void putPlayerInfo(UUID id, PlayerInfo info) { playerInfoMap.put(id, info); }
}
