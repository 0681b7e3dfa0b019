// Stand-in for net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public class LivingEquipmentChangeEvent extends Event {
    private final LivingEntity entity;

    public LivingEquipmentChangeEvent(LivingEntity entity) { this.entity = entity; }
    public LivingEntity getEntity() { return entity; }
}
