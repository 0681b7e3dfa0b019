// Stand-in for net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent, not the real class.
package net.neoforged.neoforge.event.entity;

public class EntityAttributeCreationEvent {
}
