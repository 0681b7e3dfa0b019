// Stand-in for net.neoforged.neoforge.event.entity.player.PlayerInteractEvent, not the real class.
package net.neoforged.neoforge.event.entity.player;

public class PlayerInteractEvent {
    public static class LeftClickBlock {
        public enum Action {
        }
    }
    public static class RightClickBlock {
    }
}
