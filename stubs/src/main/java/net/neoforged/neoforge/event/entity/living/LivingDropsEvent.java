// Stand-in for net.neoforged.neoforge.event.entity.living.LivingDropsEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

public class LivingDropsEvent {
}
