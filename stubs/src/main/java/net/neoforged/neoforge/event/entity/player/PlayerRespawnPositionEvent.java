// Stand-in for net.neoforged.neoforge.event.entity.player.PlayerRespawnPositionEvent, not the real class.
package net.neoforged.neoforge.event.entity.player;

public class PlayerRespawnPositionEvent {
}
