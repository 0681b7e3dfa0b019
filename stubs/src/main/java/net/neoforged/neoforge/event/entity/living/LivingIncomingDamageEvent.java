// Stand-in for net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

public class LivingIncomingDamageEvent {
}
