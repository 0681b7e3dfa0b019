// Stand-in for net.neoforged.neoforge.event.entity.player.AdvancementEvent, not the real class.
package net.neoforged.neoforge.event.entity.player;

public class AdvancementEvent {
    public static class AdvancementEarnEvent {
    }
}
