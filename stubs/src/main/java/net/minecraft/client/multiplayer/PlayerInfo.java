// Stand-in for net.minecraft.client.multiplayer.PlayerInfo, not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final PlayerSkin skin;

    /**
     * The skin is fixed here, while Minecraft builds it from the player's profile.
     */
    public PlayerInfo(PlayerSkin skin) { this.skin = skin; }

    public PlayerSkin getSkin() { return skin; }
    private GameType gameMode = GameType.SURVIVAL;
    public GameType getGameMode() { return gameMode; }
    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }
}
