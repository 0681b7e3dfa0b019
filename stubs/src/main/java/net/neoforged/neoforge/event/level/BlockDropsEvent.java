// Stand-in for net.neoforged.neoforge.event.level.BlockDropsEvent, not the real class.
package net.neoforged.neoforge.event.level;

public class BlockDropsEvent {
}
