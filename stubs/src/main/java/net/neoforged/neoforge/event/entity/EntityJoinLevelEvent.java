// Stand-in for net.neoforged.neoforge.event.entity.EntityJoinLevelEvent, not the real class.
package net.neoforged.neoforge.event.entity;

public class EntityJoinLevelEvent {
}
