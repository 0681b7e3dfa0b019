// Stand-in for net.neoforged.neoforge.event.entity.player.PlayerEvent, not the real class.
package net.neoforged.neoforge.event.entity.player;

public class PlayerEvent {
    public static class PlayerLoggedInEvent {
    }
    public static class PlayerRespawnEvent {
    }
}
