// Stand-in for net.neoforged.neoforge.event.entity.player.PlayerRespawnPositionEvent, not the real class.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.portal.DimensionTransition;

public class PlayerRespawnPositionEvent extends PlayerEvent {
    private DimensionTransition dimensionTransition;
    private final boolean fromEndFight;
    private boolean copyOriginalSpawnPosition;

    public PlayerRespawnPositionEvent(ServerPlayer player, DimensionTransition dimensionTransition, boolean fromEndFight) {
        super(player); this.dimensionTransition = dimensionTransition; this.fromEndFight = fromEndFight; this.copyOriginalSpawnPosition = !fromEndFight;
    }
    public DimensionTransition getDimensionTransition() { return dimensionTransition; }
    public void setDimensionTransition(DimensionTransition transition) { dimensionTransition = transition; }
    public boolean isFromEndFight() { return fromEndFight; }
    public boolean copyOriginalSpawnPosition() { return copyOriginalSpawnPosition; }
    public void setCopyOriginalSpawnPosition(boolean copy) { copyOriginalSpawnPosition = copy; }
}
