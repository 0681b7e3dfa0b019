// Stand-in for net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingChangeTargetEvent extends Event implements ICancellableEvent {
    private final LivingEntity entity;
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity target) { this.entity = entity; this.newTarget = target; }
    public LivingEntity getEntity() { return entity; }
    public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }
    public void setNewAboutToBeSetTarget(LivingEntity target) { newTarget = target; }
}
