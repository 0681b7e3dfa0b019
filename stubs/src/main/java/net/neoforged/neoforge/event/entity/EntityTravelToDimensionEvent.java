// Stand-in for net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent, not the real class.
package net.neoforged.neoforge.event.entity;

public class EntityTravelToDimensionEvent {
}
