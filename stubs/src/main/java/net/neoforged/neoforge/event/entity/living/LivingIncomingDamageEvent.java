// Stand-in for net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public class LivingIncomingDamageEvent extends Event implements ICancellableEvent {
    private final LivingEntity entity;
    private final DamageContainer container;

    public LivingIncomingDamageEvent(LivingEntity entity, DamageContainer container) { this.entity = entity; this.container = container; }
    public LivingEntity getEntity() { return entity; }
    public DamageSource getSource() { return container.getSource(); }
    public float getAmount() { return container.getNewDamage(); }
    public void setAmount(float amount) { container.setNewDamage(amount); }
}
