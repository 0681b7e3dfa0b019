// Stand-in for net.neoforged.neoforge.event.entity.living.LivingBreatheEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public class LivingBreatheEvent extends Event {
    private final LivingEntity entity;
    private boolean canBreathe;
    private int refillAirAmount;

    public LivingBreatheEvent(LivingEntity entity, boolean canBreathe, int refillAirAmount) { this.entity = entity; this.canBreathe = canBreathe; this.refillAirAmount = refillAirAmount; }
    public LivingEntity getEntity() { return entity; }
    public boolean canBreathe() { return canBreathe; }
    public void setCanBreathe(boolean canBreathe) { this.canBreathe = canBreathe; }
    public int getRefillAirAmount() { return refillAirAmount; }
    public void setRefillAirAmount(int amount) { refillAirAmount = amount; }
}
