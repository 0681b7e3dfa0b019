// Stand-in for net.minecraft.world.entity.Entity, not the real class.
package net.minecraft.world.entity;

public class Entity {
    public enum RemovalReason {
    }
}
