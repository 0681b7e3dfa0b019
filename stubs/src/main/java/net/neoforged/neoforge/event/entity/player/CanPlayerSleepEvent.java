// Stand-in for net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent, not the real class.
package net.neoforged.neoforge.event.entity.player;

public class CanPlayerSleepEvent {
}
