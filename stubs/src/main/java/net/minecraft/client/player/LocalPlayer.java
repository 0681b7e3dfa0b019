// Stand-in for net.minecraft.client.player.LocalPlayer, not the real class.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection = new ClientPacketListener();

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    // The game mode the server reported for this player in the player list.
    @Override public boolean isSpectator() {
        PlayerInfo info = connection.getPlayerInfo(getUUID());
        return info != null && info.getGameMode() == GameType.SPECTATOR;
    }
}
