// Stand-in for net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent, not the real class.
package net.neoforged.neoforge.event.entity.living;

public class LivingEquipmentChangeEvent {
}
