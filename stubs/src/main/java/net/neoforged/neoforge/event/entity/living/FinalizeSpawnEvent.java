// Stand-in for net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

public class FinalizeSpawnEvent {
}
