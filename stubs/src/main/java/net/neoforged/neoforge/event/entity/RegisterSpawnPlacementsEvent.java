// Stand-in for net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent, not the real class.
package net.neoforged.neoforge.event.entity;

public class RegisterSpawnPlacementsEvent {
    public enum Operation {
    }
}
