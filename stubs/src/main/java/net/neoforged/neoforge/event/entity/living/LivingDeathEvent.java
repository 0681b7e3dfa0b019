// Stand-in for net.neoforged.neoforge.event.entity.living.LivingDeathEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

public class LivingDeathEvent {
}
