// Stand-in for net.neoforged.neoforge.event.entity.living.LivingBreatheEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

public class LivingBreatheEvent {
}
