// Stand-in for net.neoforged.neoforge.event.entity.player.BonemealEvent, not the real class.
package net.neoforged.neoforge.event.entity.player;

public class BonemealEvent {
}
