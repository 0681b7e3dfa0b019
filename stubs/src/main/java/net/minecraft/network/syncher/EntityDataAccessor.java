// Stand-in for net.minecraft.network.syncher.EntityDataAccessor, not the real class.
package net.minecraft.network.syncher;

/**
 * Accessors compare by identity here, not by id.
 */
public final class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; this.serializer = serializer; }
    public int id() { return id; }
    public EntityDataSerializer<T> serializer() { return serializer; }
}
