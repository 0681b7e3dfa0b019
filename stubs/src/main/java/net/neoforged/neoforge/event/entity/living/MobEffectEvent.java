// Stand-in for net.neoforged.neoforge.event.entity.living.MobEffectEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

public class MobEffectEvent {
    public static class Added {
    }
}
