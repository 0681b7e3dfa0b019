// Stand-in for net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

public class LivingChangeTargetEvent {
}
