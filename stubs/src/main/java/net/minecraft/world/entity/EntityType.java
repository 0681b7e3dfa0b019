// Stand-in for net.minecraft.world.entity.EntityType, not the real class.
package net.minecraft.world.entity;

public class EntityType {
    public static class Builder {
    }
}
