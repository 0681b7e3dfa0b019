// Stand-in for net.neoforged.neoforge.event.entity.living.MobEffectEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class MobEffectEvent extends Event {
    private final LivingEntity entity;
    private final MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance) { this.entity = entity; this.effectInstance = effectInstance; }
    public LivingEntity getEntity() { return entity; }
    public MobEffectInstance getEffectInstance() { return effectInstance; }

    public static class Added extends MobEffectEvent {
        public Added(LivingEntity entity, MobEffectInstance effectInstance) { super(entity, effectInstance); }
    }
}
